/*
 * Holds one city's weather snapshot: humidity, an air quality index and its quality label, weather
 * text, temperature, a code, a high value and a drink suggestion, all kept as strings. Only city
 * can be changed through a setter. The other fields are read through getters alone and are null on
 * an instance made with the implicit constructor.
 */
package com.taltavex.entity;

public  class WeatherEntity {
        private  String city;

        private  String humidity;
        private  String aqi;
        private  String qlty;
        private  String weather;
        private  String temperature;
        private  String code;
        private  String drinkSuggest;

        public String getHigh() {
            return high;
        }

        private  String high;

        public void setCity(String city) {
            this.city = city;
        }

        public String getCity() {
            return city;
        }

        public String getHumidity() {
            return humidity;
        }

        public String getAqi() {
            return aqi;
        }

        public String getQlty() {
            return qlty;
        }

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getCode() {
            return code;
        }

        public String getDrinkSuggest() {
            return drinkSuggest;
        }
}
