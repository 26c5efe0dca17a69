/*
 * Static reflection helpers that look up fields, methods and constructors by name, collect them
 * across a class and its superclasses, and test a field's array or collection type. The find
 * methods try the class itself first and, on a miss when asked, walk the superclass chain one step
 * at a time until a match or null. The collect methods build the chain with getClassHierarchy and
 * gather members from each class in child-to-parent order or in reverse. Lookups report a miss as
 * null rather than throwing.
 */
package com.taltavex.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ReflectUtils {

    /**
     * Shared zero-length arrays for reflection calls that take no parameters or arguments, so the
     * calls reuse them rather than building a new array each time.
     */
    public static final Class<?>[] EMPTY_CLASSES = new Class<?>[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * 根据成员变量的名称获取指定的成员变量对象，可以指定是否查询非public成员变量、父类中的成员变量（最多查询到Object）
     *
     * @param clazz            目标类的Class对象
     * @param memberName       成员变量的名称
     * @param includingPrivate 是否查询非public成员变量
     * @param includingSuper   是否查询父类中的成员变量（最多查询到Object）
     * @return 指定的成员变量，没有找到返回null
     */
    public static Field findField(Class<?> clazz, String memberName, boolean includingPrivate, boolean includingSuper) {
        // Starts null so the superclass loop below runs until a lookup succeeds.
        Field field = null;
        try {
            // getDeclaredField sees fields of any access, but only those declared in that exact
            // class. getField sees only public fields, but it already searches superclasses and
            // interfaces, so the walk below only adds results when includingPrivate is true.
            if (includingPrivate) {
                field = clazz.getDeclaredField(memberName);
            } else {
                field = clazz.getField(memberName);
            }
        } catch (NoSuchFieldException ignored) {
            if (includingSuper) {
                Class<?> superClass = clazz.getSuperclass();
                // Example: with a private field x declared in a grandparent, the lookups on the
                // class and the parent throw, superClass advances twice, and the grandparent's
                // lookup sets field and ends the loop. Going past Object makes superClass null and
                // returns null.
                while (field == null && superClass != null) {
                    try {
                        if (includingPrivate) {
                            field = superClass.getDeclaredField(memberName);
                        } else {
                            field = superClass.getField(memberName);
                        }
                    } catch (NoSuchFieldException ignored2) {
                        superClass = superClass.getSuperclass();
                    }
                }
            }
        }
        return field;
    }

    /**
     * 查找目标成员变量，包括非public变量以及父类变量
     *
     * @param clazz     目标类的Class对象
     * @param fieldName 成员变量名
     * @return 目标成员变量，没有找到返回null
     */
    public static Field findFieldInHierarchy(Class<?> clazz, String fieldName) {
        return findField(clazz, fieldName, true, true);
    }

    /**
     * 获取目标类中的所有成员变量，可以控制获取的方式
     *
     * @param clazz            目标类的Class对象
     * @param includingPrivate 是否包括非public成员变量
     * @param includingSuper   是否包括父类中的成员变量
     * @param includingSelf    当上面的includingSuper参数为true时，是否查询完整的继承体系（最多查询到Object）；为false时只包括当前类及其直接父类
     * @param parentFirst      调整成员变量的顺序，为false时在列表中先放子类成员，再放父类成员
     * @return 成员变量列表
     */
    public static List<Field> collectFields(Class<?> clazz, boolean includingPrivate, boolean includingSuper,
                                            boolean includingSelf, boolean parentFirst) {
        List<Field> result = new ArrayList<Field>();
        if (includingSuper) {
            List<Class<?>> hierarchy;
            // When true, takes the whole chain up to Object; otherwise only the class and its
            // direct superclass, which is null for Object, interfaces and primitives, hence the
            // check.
            if (includingSelf) {
                hierarchy = getClassHierarchy(clazz, true);
            } else {
                hierarchy = new ArrayList<Class<?>>(2);
                hierarchy.add(clazz);
                Class<?> superclass = clazz.getSuperclass();
                if (superclass != null) {
                    hierarchy.add(superclass);
                }
            }
            // The hierarchy list runs from child to parent, so iterating backwards puts the
            // members of the topmost class first and the class's own last.
            if (parentFirst) {
                for (int i = hierarchy.size() - 1; i > -1; i--) {
                    Field[] fields;
                    if (includingPrivate) {
                        fields = hierarchy.get(i).getDeclaredFields();
                    } else {
                        // getFields on each class already includes inherited public fields, so in
                        // this mode a parent's public field is also listed once for each class
                        // below it in the list.
                        fields = hierarchy.get(i).getFields();
                    }
                    for (Field field : fields) {
                        result.add(field);
                    }
                }
            } else {
                for (int i = 0; i < hierarchy.size(); i++) {
                    Field[] fields;
                    if (includingPrivate) {
                        fields = hierarchy.get(i).getDeclaredFields();
                    } else {
                        fields = hierarchy.get(i).getFields();
                    }
                    for (Field field : fields) {
                        result.add(field);
                    }
                }
            }
        } else {
            Field[] fields;
            if (includingPrivate) {
                fields = clazz.getDeclaredFields();
            } else {
                fields = clazz.getFields();
            }
            for (Field field : fields) {
                result.add(field);
            }
        }
        return result;
    }

    /**
     * 获取目标类中的所有成员变量，包括非public成员变量以及从父类中继承的成员变量
     *
     * @param clazz 目标类的Class对象
     * @return 成员变量列表
     */
    public static List<Field> getAllFields(Class<?> clazz) {
        // Returns private and inherited fields from the class up to Object, parent fields first; a
        // field hidden by a same-named subclass field appears once for each class that declares
        // it.
        return collectFields(clazz, true, true, true, true);
    }

    /**
     * 给实例的目标成员变量赋值
     *
     * @param instance         目标实例
     * @param fieldName        成员变量名称
     * @param value            值（类型一定要匹配，否则会抛java.lang.IllegalArgumentException异常）
     * @param includingPrivate 是否包括非public成员变量
     * @param includingSuper   是否包括父类中的成员变量（最多查询到Object）
     * @return 赋值是否成功
     */
    public static boolean setFieldValue(Object instance, String fieldName, Object value, boolean includingPrivate, boolean includingSuper) {
        boolean succeed = true;
        // A null instance throws NullPointerException here.
        Field field = findField(instance.getClass(), fieldName, includingPrivate, includingSuper);
        if (field != null) {
            try {
                // setAccessible lets non-public fields be written. A value of the wrong type makes
                // set throw IllegalArgumentException, which is not caught and reaches the caller.
                field.setAccessible(true);
                field.set(instance, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                succeed = false;
            }
        } else {
            // Reached when no class in the searched range declares the field.
            succeed = false;
        }
        return succeed;
    }

    /**
     * 根据方法的名称以及参数类型，获取指定的方法，可以指定是否查询非public方法、父类中的方法（最多查询到Object）
     *
     * @param clazz            目标类的Class对象
     * @param includingPrivate 是否查询非public方法
     * @param includingSuper   是否查询父类中的方法（最多查询到Object）
     * @param methodName       方法的名称
     * @param argumentTypes    参数类型数组，有多少个参数就传入多少个类型的Class对象，没有参数则传入空数组
     * @return 指定的方法对象，没有找到返回null
     */
    public static Method findMethod(Class<?> clazz, boolean includingPrivate, boolean includingSuper,
                                    String methodName, Class<?>... argumentTypes) {
        Method method = null;
        try {
            if (includingPrivate) {
                // Matches the name and the exact parameter type list, so Integer.class does not
                // find a method that takes int or Object.
                method = clazz.getDeclaredMethod(methodName, argumentTypes);
            } else {
                method = clazz.getMethod(methodName, argumentTypes);
            }
        } catch (NoSuchMethodException ignored) {
            // Same superclass walk as findField, ending at the first class that declares a match.
            if (includingSuper) {
                Class<?> superClass = clazz.getSuperclass();
                while (method == null && superClass != null) {
                    try {
                        if (includingPrivate) {
                            method = superClass.getDeclaredMethod(methodName, argumentTypes);
                        } else {
                            method = superClass.getMethod(methodName, argumentTypes);
                        }
                    } catch (NoSuchMethodException ignored2) {
                        superClass = superClass.getSuperclass();
                    }
                }
            }
        }
        return method;
    }

    /**
     * 查找匹配的方法；查找范围包含非public方法以及超类方法
     *
     * @param clazz         目标类的Class对象
     * @param methodName    方法名称
     * @param argumentTypes 方法参数类型列表（没有参数则传入空数组）
     * @return 目标方法对象，没有找到返回null
     */
    public static Method findMethodInHierarchy(Class<?> clazz, String methodName, Class<?>... argumentTypes) {
        return findMethod(clazz, true, true, methodName, argumentTypes);
    }

    /**
     * 查找没有参数的方法；查找范围包含非public方法以及超类方法
     *
     * @param clazz      目标类的Class对象
     * @param methodName 方法名称
     * @return 目标方法对象，没有找到返回null
     */
    public static Method findNoArgMethod(Class<?> clazz, String methodName) {
        // EMPTY_CLASSES selects the overload with no parameters.
        return findMethodInHierarchy(clazz, methodName, EMPTY_CLASSES);
    }

    /**
     * 获取目标类中的所有方法，可以控制获取的方式
     *
     * @param clazz            目标类的Class对象
     * @param includingPrivate 是否包括非public方法
     * @param includingSuper   是否包括父类中的方法（最多查询到Object）
     * @param parentFirst      调整方法的顺序，为false时在列表中先放子类方法，再放父类方法
     * @return 方法列表
     */
    public static List<Method> collectMethods(Class<?> clazz, boolean includingPrivate, boolean includingSuper, boolean parentFirst) {
        List<Method> result = new ArrayList<Method>();
        if (includingSuper) {
            // Unlike collectFields, there is no direct-superclass-only mode: includingSuper walks
            // all the way to Object.
            List<Class<?>> hierarchy = getClassHierarchy(clazz, true);
            if (parentFirst) {
                for (int i = hierarchy.size() - 1; i > -1; i--) {
                    Method[] methods;
                    if (includingPrivate) {
                        methods = hierarchy.get(i).getDeclaredMethods();
                    } else {
                        // getMethods also returns inherited public and interface methods, so with
                        // includingPrivate false the same method can appear once for each class in
                        // the chain.
                        methods = hierarchy.get(i).getMethods();
                    }
                    for (Method method : methods) {
                        result.add(method);
                    }
                }
            } else {
                for (int i = 0; i < hierarchy.size(); i++) {
                    Method[] methods;
                    if (includingPrivate) {
                        methods = hierarchy.get(i).getDeclaredMethods();
                    } else {
                        methods = hierarchy.get(i).getMethods();
                    }
                    for (Method method : methods) {
                        result.add(method);
                    }
                }
            }
        } else {
            Method[] methods;
            if (includingPrivate) {
                methods = clazz.getDeclaredMethods();
            } else {
                methods = clazz.getMethods();
            }
            for (Method method : methods) {
                result.add(method);
            }
        }
        return result;
    }

    /**
     * 获取目标类中的所有方法，包括非public方法以及从父类中继承的方法
     *
     * @param clazz 目标类的Class对象
     * @return 方法列表
     */
    public static List<Method> getAllMethods(Class<?> clazz) {
        // An overriding method and the method it overrides are both listed, the parent's first.
        return collectMethods(clazz, true, true, true);
    }

    /**
     * 查找valueOf()方法；查找范围包含非public方法以及超类方法
     *
     * @param clazz         目标类的Class对象
     * @param argumentTypes 方法参数类型列表（没有参数则传入空数组）
     * @return 目标方法对象，没有找到返回null
     */
    public static Method findValueOfMethod(Class<?> clazz, Class<?>... argumentTypes) {
        // Suited to a static valueOf such as valueOf(String) on a boxed or enum type;
        // argumentTypes must match exactly, for example String.class.
        return findMethod(clazz, true, true, "valueOf", argumentTypes);
    }

    /**
     * 调用实例目标方法，不需要参数，返回值为方法的返回值
     *
     * @param method   需要调用的目标方法对象
     * @param instance 目标实例
     * @return 目标方法的返回值
     * @throws Exception 调用失败抛出的异常，交由调用者捕获
     * @see ReflectUtils#findNoArgMethod(Class, String)
     */
    public static Object invokeNoArgs(Method method, Object instance) throws Exception {
        // An exception inside the target arrives wrapped in InvocationTargetException, and a
        // method that needs arguments makes invoke throw IllegalArgumentException. Nothing here
        // calls setAccessible, so a private method throws IllegalAccessException unless that was
        // done beforehand.
        return method.invoke(instance, EMPTY_OBJECTS);
    }

    /**
     * 根据目标类中构造方法的参数类型，获取指定的构造方法，可以指定是否查询非public方法、父类中的方法（最多查询到Object）
     *
     * @param clazz            目标类的Class对象
     * @param includingPrivate 是否查询非public方法
     * @param includingSuper   是否查询父类中的方法（最多查询到Object）
     * @param argumentTypes    参数类型数组，有多少个参数就传入多少个类型的Class对象，没有参数则传入空数组
     * @return 指定的构造方法，没有找到返回null
     */
    public static Constructor<?> findConstructor(Class<?> clazz, boolean includingPrivate, boolean includingSuper, Class<?>... argumentTypes) {
        Constructor<?> constructor = null;
        try {
            if (includingPrivate) {
                constructor = clazz.getDeclaredConstructor(argumentTypes);
            } else {
                constructor = clazz.getConstructor(argumentTypes);
            }
        } catch (NoSuchMethodException ignored) {
            // Constructors are not inherited, so a match found up the chain builds an instance of
            // that superclass, not of clazz.
            if (includingSuper) {
                Class<?> superClass = clazz.getSuperclass();
                while (constructor == null && superClass != null) {
                    try {
                        if (includingPrivate) {
                            constructor = superClass.getDeclaredConstructor(argumentTypes);
                        } else {
                            constructor = superClass.getConstructor(argumentTypes);
                        }
                    } catch (NoSuchMethodException ignored2) {
                        superClass = superClass.getSuperclass();
                    }
                }
            }
        }
        return constructor;
    }

    /**
     * 获取目标类中的所有构造方法，可以控制获取的方式
     *
     * @param clazz            目标类的Class对象
     * @param includingPrivate 是否包括非public方法
     * @param includingSuper   是否包括父类中的方法（最多查询到Object）
     * @param parentFirst      调整方法的顺序，为false时在列表中先放子类方法，再放父类方法
     * @return 方法列表
     */
    public static List<Constructor<?>> collectConstructors(Class<?> clazz, boolean includingPrivate, boolean includingSuper, boolean parentFirst) {
        List<Constructor<?>> result = new ArrayList<Constructor<?>>();
        if (includingSuper) {
            // As with methods, includingSuper walks to Object; each class contributes only its own
            // constructors, because none are inherited.
            List<Class<?>> hierarchy = getClassHierarchy(clazz, true);
            if (parentFirst) {
                for (int i = hierarchy.size() - 1; i > -1; i--) {
                    Constructor<?>[] constructors;
                    if (includingPrivate) {
                        constructors = hierarchy.get(i).getDeclaredConstructors();
                    } else {
                        constructors = hierarchy.get(i).getConstructors();
                    }
                    for (Constructor<?> constructor : constructors) {
                        result.add(constructor);
                    }
                }
            } else {
                for (int i = 0; i < hierarchy.size(); i++) {
                    Constructor<?>[] constructors;
                    if (includingPrivate) {
                        constructors = hierarchy.get(i).getDeclaredConstructors();
                    } else {
                        constructors = hierarchy.get(i).getConstructors();
                    }
                    for (Constructor<?> constructor : constructors) {
                        result.add(constructor);
                    }
                }
            }
        } else {
            Constructor<?>[] constructors;
            if (includingPrivate) {
                constructors = clazz.getDeclaredConstructors();
            } else {
                constructors = clazz.getConstructors();
            }
            for (Constructor<?> constructor : constructors) {
                result.add(constructor);
            }
        }
        return result;
    }

    /**
     * 获取类当前的继承体系
     *
     * @param clazz            目标类的Class对象
     * @param includingCurrent 是否包括正在查看的类
     * @return 继承体系上的类列表（从子到父）
     */
    public static List<Class<?>> getClassHierarchy(Class<?> clazz, boolean includingCurrent) {
        // Follows superclasses only, never interfaces. Example: ArrayList gives ArrayList,
        // AbstractList, AbstractCollection, Object. An interface, Object or a primitive gives only
        // itself, or an empty list when includingCurrent is false.
        List<Class<?>> hierarchy = new ArrayList<Class<?>>();
        if (!includingCurrent) {
            clazz = clazz.getSuperclass();
        }
        while (clazz != null) {
            hierarchy.add(clazz);
            clazz = clazz.getSuperclass();
        }
        return hierarchy;
    }

    /**
     * 获取一个类的简单类名
     *
     * @param clazz 目标类的Class对象
     * @return 此类的类名字串，实质为截取完整类名的最后一个“.”后面的所有字串
     */
    public static String getSimpleClassName(Class<?> clazz) {
        String name = clazz.getName();
        // A name with no dot gives lastIndexOf -1, so substring(0) returns the whole name; a
        // nested class keeps its binary name, for example "a.b.Outer$Inner" gives "Outer$Inner".
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * 获取对象的成员变量值
     *
     * @param instance   想要测试、获取的对象
     * @param fieldName  成员变量名称
     * @param valueClass 成员变量的Class对象
     * @param <T>        成员变量的类
     * @return 成员变量的值
     */
    public static <T> T getFieldValue(Object instance, String fieldName, Class<T> valueClass) {
        T value = null;
        // A null instance or valueClass, or a name that fails StringUtils.isNotEmpty, returns null
        // without any reflection.
        if (instance != null && StringUtils.isNotEmpty(fieldName) && valueClass != null) {
            try {
                Field field = findField(instance.getClass(), fieldName, true, true);
                if (field != null) {
                    field.setAccessible(true);
                    // The cast to T is unchecked and valueClass is only null-checked, so a
                    // mismatched type shows up as a ClassCastException where the caller uses the
                    // result. A primitive field comes back boxed.
                    value = (T) field.get(instance);
                }
            } catch (Exception e) {
                // Reflection errors are printed and null is returned, so null can mean a missing
                // field, a failure, or a field that holds null.
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 测试、判断字段类型是否为指定类型的数组
     *
     * @param field          成员变量的Field对象
     * @param componentClass 数组元素的类型
     * @return 是否是指定类型的数组
     */
    public static final boolean isArrayOf(Field field, Class<?> componentClass) {
        Class<?> fieldClass = field.getType();
        // Component types are compared by assignability: an Integer[] field matches Number.class,
        // but int[] does not. A field that is not an array gives false.
        return fieldClass.isArray() && componentClass.isAssignableFrom(fieldClass.getComponentType());
    }

    /**
     * 测试、判断字段类型是否为指定类型的集合
     *
     * @param field           成员变量的Field对象
     * @param collectionClass 集合的类型
     * @param elementClass    集合元素的类型
     * @return 是否是指定类型的集合
     */
    public static final boolean isCollectionOf(Field field, Class<? extends Collection> collectionClass, Class<?> elementClass) {
        // The collection type and the first type argument are both checked by assignability, so a
        // field declared List<String> matches (Collection.class, Object.class) and also
        // (List.class, CharSequence.class).
        if (collectionClass.isAssignableFrom(field.getType()) && field.getGenericType() instanceof ParameterizedType) {
            // A raw field type, or an element type argument that is not a plain class, gives false.
            Type argument = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            return argument instanceof Class && elementClass.isAssignableFrom((Class<?>) argument);
        } else {
            return false;
        }
    }
}
