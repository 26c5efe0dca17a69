/*
 * Shows a full-width popup holding a grid of recent cities read from the shared AppContext. The
 * constructor inflates the layout, wraps it in a PopupWindow, fills the grid, then wires three
 * small listener classes that call back into the package-private handlers here. Picking a city
 * records it as recent and closes the popup; the picker entry closes it and opens the city picker
 * screen; tapping the background only closes it. Callers show the window from getPopupWindow and
 * can call refreshCities first so the grid matches the current recent list.
 */
package com.taltavex.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.taltavex.R;
import com.taltavex.adapter.CityGridAdapter;
import com.taltavex.application.AppContext;
import com.taltavex.entity.CityEntity;
import com.taltavex.main.CityPickerActivity;

public class CityChoicePopup {

	private CityGridAdapter cityAdapter;
	private WrapHeightGridView gridView;
	private Context context;
	private PopupWindow popupWindow;
	private View contentView;
	private PopupWindow.OnDismissListener dismissListener;
	public CityChoicePopup(Context context,PopupWindow.OnDismissListener dismissListener){
		this.context=context;
		this.dismissListener=dismissListener;
		contentView= LayoutInflater.from(context).inflate(R.layout.layout_pop_choicecity,null);
		popupWindow=new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// initViews must run before bindListeners, which sets a listener on the grid that
		// initViews finds.
		initViews();
		bindListeners();
		
	}
	
	private void initViews(){
		gridView=(WrapHeightGridView) contentView.findViewById(R.id.gridview_pop_choicecity);
		cityAdapter=new CityGridAdapter(context, AppContext.getInstance().getRecentCities());
		gridView.setAdapter(cityAdapter);
		
		
	}
	
	public void refreshCities() {
		// The adapter gets a fresh read of the recent list, and notifyDataSetChanged makes the
		// grid rebuild its cells.
		cityAdapter.setmCities(AppContext.getInstance().getRecentCities());
		cityAdapter.notifyDataSetChanged();
	}
	
	private void bindListeners(){
		gridView.setOnItemClickListener(CityItemClickListener.create(this));
		
		contentView.findViewById(R.id.tv_pop_choicecity_picker)
		.setOnClickListener(PickerClickListener.create(this));
		
		contentView.findViewById(R.id.bg_pop_choicecity).setOnClickListener(DismissClickListener.create(this));
		if(dismissListener!=null){
			popupWindow.setOnDismissListener(dismissListener);
		}
	}
	
	final void onCityItemClick(AdapterView parent, View view, int position,
			long id) {
		
		CityEntity curCity = (CityEntity) cityAdapter.getCities().get(position);
		// The city is passed to addRecentCity before dismiss, so the dismiss listener runs after
		// it has been recorded.
		AppContext.getInstance().addRecentCity(curCity);
		popupWindow.dismiss();
	}
	
	final void onPickerClick(View v){
		
		popupWindow.dismiss();
		
		Intent intent=new Intent(context, CityPickerActivity.class);	
		context.startActivity(intent);
	}
	
	final void onDismissClick(View v){
		popupWindow.dismiss();
	}

	public PopupWindow getPopupWindow(){
		return popupWindow;
	}
}
