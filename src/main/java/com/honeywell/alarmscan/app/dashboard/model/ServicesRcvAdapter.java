/*
 * Lists service records in a single row type that shows the name, formatted time, address and a
 * status colour. The owner supplies the records, a parallel list of checked flags and the
 * selection flag through setters, and each setter redraws the whole list. In selection mode,
 * tapping a row toggles its checked flag, reports the change to the listener and repaints only
 * that row. Otherwise a tap opens ServiceReportActivity with the tapped record. Checked rows use
 * the selection colour, while unchecked rows take colours from the record's status and warning,
 * with bad taking precedence over caution.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.app.dashboard.controller.ServiceReportActivity;
import com.honeywell.alarmscan.common.DensityUtils;
import com.honeywell.alarmscan.common.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class ServicesRcvAdapter extends RecyclerView.Adapter {
    private ArrayList<ServiceRecord> services;
    /**
     * Parallel to services and read by position on every bind, so it must hold an entry for each
     * record whenever the list is drawn.
     */
    private ArrayList<Boolean> checkedStates;
    private boolean selectionMode;

    private Context context;
    private OnServiceItemCheckedListener listener;

    public ServicesRcvAdapter(Context context, OnServiceItemCheckedListener listener) {
        this.services = new ArrayList<>();
        this.checkedStates = new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createServiceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindServiceItem((ServiceViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Both branches yield the record count, so an empty list shows no rows.
        return services.size() == 0 ? 0 : services.size();
    }

    public void setServices(ArrayList<ServiceRecord> services) {
        this.services = services;
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    /**
     * The adapter keeps this reference and row toggles change it in place, so the caller's list
     * reflects every toggle.
     */
    public void setCheckedStates(ArrayList<Boolean> checkedStates) {
        this.checkedStates = checkedStates;
        notifyDataSetChanged();
    }

    public ServiceViewHolder createServiceViewHolder(ViewGroup parent, int viewType) {
        return new ServiceViewHolder(LayoutInflater.from(context).inflate(R.layout.rcv_item_service_history, parent, false));
    }

    public void bindServiceItem(final ServiceViewHolder holder, final int position) {
        // Rows are forced to 90dp tall with a 1dp top gap, replacing the inflated layout's params.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 90f));
        lp.topMargin = DensityUtils.dp2px(context, 1f);
        holder.itemView.setLayoutParams(lp);
        holder.itemView.setBackgroundResource(R.color.transparent);

        final ServiceRecord service = services.get(position);
        holder.nameView.setText(service.getmApartment_name());
        // The record's pid is passed to DateUtils.formatTime to produce the time label.
        holder.timeView.setText(DateUtils.formatTime(service.getmPID()));
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // English locales order the address as street, city, zip, and every other language as
        // street, zip, city; a German locale, for example, gives street, zip, city.
        if (!StringUtils.isBlank(language) && "en".equals(language)) {
            holder.addressView.setText(service.getmStreet() + " " + service.getmCity() + " " + service.getmZip_code());
        } else {
            holder.addressView.setText(service.getmStreet() + " " + service.getmZip_code() + " " + service.getmCity());
        }
        // Status colours are set first, and refreshItemState then overrides them with the
        // selection colour if the row is checked.
        applyStatusColors(holder, service.getmStatus(), service.getmWarning());

        refreshItemState(position, holder);
        if (selectionMode) {
            holder.deleteCheckBox.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the flag in place and repaints only this row, using the position
                    // captured when the row was bound.
                    checkedStates.set(position, !checkedStates.get(position));
                    listener.onItemChecked(position, checkedStates.get(position));
                    refreshItemState(position, holder);
                }
            });
        } else {
            holder.deleteCheckBox.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ServiceReportActivity.class);
                    // The record is cast to Serializable to travel as an extra, so its type must
                    // implement Serializable or the tap throws ClassCastException.
                    intent.putExtra("service_location_model", (Serializable) services.get(position));
                    context.startActivity(intent);
                }
            });
        }
    }

    private void refreshItemState(int position, ServiceViewHolder holder) {
        // Unchecking restores the status colours that the selection highlight had replaced.
        if (checkedStates.get(position)) {
            holder.itemView.setBackgroundResource(R.color.item_selected);
            holder.deleteCheckBox.setBackgroundResource(R.drawable.checked);
        } else {
            applyStatusColors(holder, services.get(position).getmStatus(), services.get(position).getmWarning());
            holder.deleteCheckBox.setSelected(false);
            holder.deleteCheckBox.setBackgroundResource(R.drawable.unchecked);
        }
    }

    private void applyStatusColors(ServiceViewHolder holder, String status, String warning) {
        // A bad status or a bad warning marks the row bad, and bad is tested first. So
        // status_caution with alarm_bad shows as bad, and any other values, including null, show
        // OK.
        if ("status_bad".equals(status) || "alarm_bad".equals(warning)) {
            holder.statusView.setBackgroundResource(R.color.status_bad);
            holder.itemView.setBackgroundResource(R.color.bg_device_data_alarm);
        } else if ("status_caution".equals(status) || "alarm_caution".equals(warning)) {
            holder.statusView.setBackgroundResource(R.color.status_caution);
            holder.itemView.setBackgroundResource(R.color.bg_device_data_alarm);
        } else {
            holder.statusView.setBackgroundResource(R.color.status_OK);
            holder.itemView.setBackgroundResource(R.color.bg_device_data_normal);
        }
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout infoLayout;
        private CheckBox deleteCheckBox;
        private View statusView;
        private TextView nameView, addressView, timeView;
        private ImageView goToServiceIcon;

        public ServiceViewHolder(View view) {
            super(view);
            infoLayout = view.findViewById(R.id.service_info_layout);
            deleteCheckBox = view.findViewById(R.id.edit_to_delete_cbox);
            statusView = view.findViewById(R.id.service_status_view);
            nameView = view.findViewById(R.id.service_name_tv);
            addressView = view.findViewById(R.id.service_address_tv);
            timeView = view.findViewById(R.id.service_time_tv);
            goToServiceIcon = view.findViewById(R.id.go_to_service_page_iv);
        }
    }

    /**
     * Receives each toggle made in selection mode, with the row position and its new checked
     * state.
     */
    public interface OnServiceItemCheckedListener {
        void onItemChecked(int position, Boolean isChecked);
    }
}
