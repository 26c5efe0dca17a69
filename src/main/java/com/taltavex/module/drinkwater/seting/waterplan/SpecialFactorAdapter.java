/*
 * Shows a plan's special factors as date, free text or enum rows, chosen by each entity's type.
 * Rows read their title, hint and saved value from the entity's data map and write edits back into
 * it under keys from WaterPlanHelper.buildFactorKey. After storing a change they call the
 * registered SpecialFactorEditListener with the factor's common flag. While no listener is set,
 * spinner and text edits are not stored; picked dates still are.
 */
package com.taltavex.module.drinkwater.seting.waterplan;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.WaterPlanSpecialFactorEntity;
import com.taltavex.module.drinkwater.seting.basic.EnumSpinnerAdapter;
import com.taltavex.utils.DateUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.ExtendedEditText;

import java.util.List;

public class SpecialFactorAdapter extends BaseRecyclerAdapter<WaterPlanSpecialFactorEntity, RecyclerView.ViewHolder> {

    /**
     * Optional; see the bind methods for what happens while it is null.
     */
    private SpecialFactorEditListener specialFactorEditListener;

    public void setOnSpecialFactorEditSuccessListener(SpecialFactorEditListener listener) {
        specialFactorEditListener = listener;
    }

    public SpecialFactorAdapter(Context context, List<WaterPlanSpecialFactorEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder itemView = null;
        // Types 1, 2 and 3 map to date, input and enum rows; any other type leaves the holder
        // null.
        switch (viewType) {
            case 1:
                itemView = new DateViewHolder(inflater.inflate(R.layout.layout_item_waterplan_special_date, parent, false));
                break;
            case 2:
                itemView = new InputViewHolder(inflater.inflate(R.layout.layout_item_waterplan_special_input, parent, false));
                break;
            case 3:
                itemView = new EnumViewHolder(inflater.inflate(R.layout.layout_item_waterplan_special_enum, parent, false));
                break;
        }

        return itemView;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof DateViewHolder) {
            bindDateViewHolder((DateViewHolder) holder, position, data.get(position));
        } else if (holder instanceof InputViewHolder) {
            bindInputViewHolder((InputViewHolder) holder, position, data.get(position));
        } else if (holder instanceof EnumViewHolder) {
            bindEnumViewHolder((EnumViewHolder) holder, position, data.get(position));
        }
    }

    private void bindEnumViewHolder(final EnumViewHolder holder, final int position, final WaterPlanSpecialFactorEntity entity) {
        holder.title.setText(entity.getDatas().get(PlanSpecialKeys.TITLE_KEY).toString());
        // ENUM_KEY holds the choice labels as a list of strings, shown through a fresh
        // EnumSpinnerAdapter on every bind.
        List<String> enums = (List<String>) entity.getDatas().get(PlanSpecialKeys.ENUM_KEY);
        EnumSpinnerAdapter adapter = new EnumSpinnerAdapter(context, enums);
        holder.spinner.setAdapter(adapter);
        Object obj = entity.getDatas().get(WaterPlanHelper.buildFactorKey(PlanSpecialKeys.ENUM_POSITION_KEY, entity));
        if (obj == null) {
            holder.spinner.setSelection(0);
        } else {
            // The saved position is parsed through Double, so both 2 and "2.0" select index 2.
            holder.spinner.setSelection(Double.valueOf(obj.toString()).intValue());
        }

        // Attached after setSelection, and it replaces any listener from an earlier binding of
        // this spinner.
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (specialFactorEditListener != null) {
                    entity.getDatas().put(WaterPlanHelper.buildFactorKey(PlanSpecialKeys.ENUM_POSITION_KEY, entity), position);
                    // needReapply is true only when the common flag's text is "true", ignoring
                    // case, so "1" gives false; the flag entry must be present.
                    specialFactorEditListener.onSpecialFactorEdited(Boolean.valueOf(entity.getDatas().get(PlanSpecialKeys.IS_COMMON_KEY).toString()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void bindInputViewHolder(final InputViewHolder holder, final int position, final WaterPlanSpecialFactorEntity entity) {
        holder.title.setText(entity.getDatas().get(PlanSpecialKeys.TITLE_KEY).toString());
        Object obj = entity.getDatas().get(WaterPlanHelper.buildFactorKey(PlanSpecialKeys.INPUT_VALUE_KEY, entity));
        if (obj == null) {
            // With no saved value the field is emptied, so a recycled view does not keep the
            // previous factor's text, and the hint shows instead.
            holder.input.setText("");
            holder.input.setHint(entity.getDatas().get(PlanSpecialKeys.HINT_KEY).toString());
        } else {
            holder.input.setText(obj.toString());
        }

        // drop watchers left over from a previous binding of this recycled view
        holder.input.clearWatchers();
        holder.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only changes made while the field is focused and visible are stored, so setText
                // on an unfocused field is ignored.
                if (holder.input.hasFocus() && holder.input.isShown()) {
                    Object obj = entity.getDatas().get(WaterPlanHelper.buildFactorKey(PlanSpecialKeys.INPUT_VALUE_KEY, entity));
                    // A missing saved value counts as empty text; text equal to the saved value is
                    // neither stored nor reported, which avoids repeat callbacks.
                    if (obj == null) {
                        obj = "";
                    }
                    if (TextUtils.equals(obj.toString(), s.toString())) {
                        return;
                    }
                    if (specialFactorEditListener != null) {
                        entity.getDatas().put(WaterPlanHelper.buildFactorKey(PlanSpecialKeys.INPUT_VALUE_KEY, entity), s.toString());
                        specialFactorEditListener.onSpecialFactorEdited(Boolean.valueOf(entity.getDatas().get(PlanSpecialKeys.IS_COMMON_KEY).toString()));
                    }
                }
            }
        });
    }

    private void bindDateViewHolder(final DateViewHolder holder, final int position, final WaterPlanSpecialFactorEntity entity) {
        holder.title.setText(entity.getDatas().get(PlanSpecialKeys.TITLE_KEY).toString());
        // The hint shows first and is replaced below once a picked date has been saved.
        holder.value.setText(entity.getDatas().get(PlanSpecialKeys.HINT_KEY).toString());
        Object obj = entity.getDatas().get(WaterPlanHelper.buildFactorKey(PlanSpecialKeys.DATE_VALUE_KEY, entity));
        if (obj == null) {
            // With no tag, showDatePicker opens at its fallback date for this row.
            holder.value.setTag(null);
        } else {
            holder.value.setText(obj.toString());
        }
        holder.value.setOnClickListener(SpecialDateClickListener.create(this, holder, entity));
    }

    /**
     * Seeds the picker from the row's tag and checks the picked date's day distance from now
     * against the factor's bounds. Only a date within those bounds updates the row, the tag and
     * the entity's data and notifies the listener.
     */
    void showDatePicker(final DateViewHolder holder, final WaterPlanSpecialFactorEntity entity, View view) {

        // Fallback start values; monthOfYear is zero-based, as DatePickerDialog expects.
        int year = 2016, monthOfYear = 7, dayOfMonth = 0;

        // the tag holds the last picked date as yyyyMMdd
        try {
            // Characters 0-3 are the year, 4-5 the month and 6-7 the day; the month is made
            // zero-based, so "03" gives index 2.
            String current = holder.value.getTag().toString();
            year = Integer.valueOf(current.substring(0, 4));
            monthOfYear = Integer.valueOf(current.substring(4, 6)) - 1;
            dayOfMonth = Integer.valueOf(current.substring(6, 8));
        } catch (Exception e) {
            e.printStackTrace();
            year = 2016;
            monthOfYear = 7;
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
                String currentDateTime = DateUtils.getNowDateTime();
                // Builds yyyyMMdd with zero padding, e.g. month index 0 and day 7 become "01" and
                // "07", then appends six zeros as a midnight time before counting days.
                String dateTime = "";
                dateTime += year;
                dateTime += String.format("%02d", monthOfYear + 1);
                dateTime += String.format("%02d", dayOfMonth);
                long intervalNum = DateUtils.daysBetweenDateStrings(currentDateTime, (dateTime + "000000"));
                // A missing bound falls back to the int limit, so the factor is unbounded on that
                // side.
                double max = entity.getDatas().containsKey(PlanSpecialKeys.DATE_MAX_KEY) ? Double.valueOf(entity.getDatas().get(PlanSpecialKeys.DATE_MAX_KEY).toString()) : Integer.MAX_VALUE;
                double min = entity.getDatas().containsKey(PlanSpecialKeys.DATE_MIN_KEY) ? Double.valueOf(entity.getDatas().get(PlanSpecialKeys.DATE_MIN_KEY).toString()) : Integer.MIN_VALUE;
                // Example: with min 0 and max 30, an interval of 45 shows the factor's error text
                // and leaves the row and data unchanged.
                if (intervalNum < min || intervalNum > max) {
                    ToastUtils.showToast(context, entity.getDatas().get(PlanSpecialKeys.ERROR_KEY).toString());
                    return;
                }
                String content = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
                // Stored as an int in yyyyMMdd form: month index 2 and day 5 add 305, so the tag's
                // text ends in "0305" and parses back on the next open.
                holder.value.setTag(year * 10000 + (monthOfYear + 1) * 100 + dayOfMonth);
                holder.value.setText(content);
                // The day distance is stored without its sign; the display text is what
                // bindDateViewHolder shows on the next bind.
                entity.getDatas().put(WaterPlanHelper.buildFactorKey(PlanSpecialKeys.SUB_DATE_KEY, entity), Math.abs(intervalNum));
                entity.getDatas().put(WaterPlanHelper.buildFactorKey(PlanSpecialKeys.DATE_VALUE_KEY, entity), content);
                // Unlike the other rows, the date is already saved when no listener is registered.
                if (specialFactorEditListener != null) {
                    specialFactorEditListener.onSpecialFactorEdited(Boolean.valueOf(entity.getDatas().get(PlanSpecialKeys.IS_COMMON_KEY).toString()));
                }
            }
        }, year, monthOfYear, dayOfMonth);
        dialog.show();

    }

    class DateViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView value;

        public DateViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_item_waterplan_special_date_title);
            value = (TextView) itemView.findViewById(R.id.tv_item_waterplan_special_date_value);

        }
    }

    class InputViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ExtendedEditText input;

        public InputViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_item_waterplan_special_input_title);
            input = (ExtendedEditText) itemView.findViewById(R.id.edit_item_waterplan_special_input_value);
        }
    }

    class EnumViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        Spinner spinner;

        public EnumViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_item_waterplan_special_enum_title);
            spinner = (Spinner) itemView.findViewById(R.id.spinner_item_waterplan_special_enum);
        }
    }

    public interface SpecialFactorEditListener {
        void onSpecialFactorEdited(boolean needReapply);
    }
}
