/*
 * Shows a summary list of devices in a RecyclerView, one rcv_item_service_summary row per
 * DeviceInfo. Binding a row sets its icon from the DeviceModel of the device's type, fills in the
 * nickname and location, and colours the row by status and battery warning. Tapping a row opens
 * DeviceReportActivity with that device. setDeviceList replaces the whole list and redraws every
 * row.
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
import com.honeywell.alarmscan.app.dashboard.controller.DeviceReportActivity;
import com.honeywell.alarmscan.common.DensityUtils;

import java.util.ArrayList;

public class ServicesSummaryRcvAdapter extends RecyclerView.Adapter<ServicesSummaryRcvAdapter.DeviceViewHolder> {

    private Context context;
    /**
     * Starts empty, so the list shows no rows until setDeviceList is called.
     */
    ArrayList<DeviceInfo> deviceList = new ArrayList<>();

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, final int position) {
        bindItemViewHolder(holder, position);
    }


    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ServicesSummaryRcvAdapter(Context context) {
        this.context = context;
    }

    public DeviceViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        DeviceViewHolder itemViewHolder = new DeviceViewHolder(LayoutInflater.from(
                context).inflate(R.layout.rcv_item_service_summary, parent, false));
        return itemViewHolder;
    }

    public void bindItemViewHolder(DeviceViewHolder holder, int position) {
        // New layout params are set on every bind to give each row full width and a 1dp top gap
        // from the row above.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtils.dp2px(context, 1.0F);
        holder.itemView.setLayoutParams(lp);
        holder.itemView.setBackgroundResource(R.color.transparent);
        // Declared final so the click listener below can capture this row's DeviceInfo rather than
        // reading the list again when tapped.
        final DeviceInfo deviceInfo = deviceList.get(position);
        bindDevice(holder, deviceInfo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DeviceReportActivity.class);
                intent.putExtra("is_data_from_detector_database", true);
                // putExtra with this object compiles only if DeviceInfo is Serializable or
                // Parcelable, and the activity receives a copy rather than the adapter's instance.
                intent.putExtra("device_info_model", deviceInfo);
                intent.putExtra("current_time", deviceInfo.getmTID());
                context.startActivity(intent);
            }
        });
    }

    private void bindDevice(DeviceViewHolder holder, DeviceInfo deviceInfo) {
        // A temporary Device is built only to resolve the type string into a DeviceModel for the
        // small icon.
        Device data = new Device(context, deviceInfo.getmDeviceType());
        holder.iconView.setImageResource(data.getmDeviceClass().getmIconSmallID());
        holder.locationView.setText(deviceInfo.getmDeviceLocation());
        holder.nicknameView.setText(deviceInfo.getmDeviceNickname());
        applyStatusColors(holder, deviceInfo.getmDeviceStatus(), deviceInfo.getmDeviceWarning());
    }

    /**
     * Bad takes priority over caution. For example, status "status_caution" with warning
     * "alarm_bad" gets the bad strip colour. Bad and caution rows share the alarm background and
     * differ only in the status strip colour. Any other combination, including null values, falls
     * through to the normal colours.
     */
    private void applyStatusColors(DeviceViewHolder holder, String status, String batteryWarning) {
        if ("status_bad".equals(status) || "alarm_bad".equals(batteryWarning)) {
            holder.layout.setBackgroundResource(R.color.bg_device_data_alarm);
            holder.statusView.setBackgroundResource(R.color.status_bad);
        } else if ("status_caution".equals(status) || "alarm_caution".equals(batteryWarning)) {
            holder.layout.setBackgroundResource(R.color.bg_device_data_alarm);
            holder.statusView.setBackgroundResource(R.color.status_caution);
        } else {
            holder.layout.setBackgroundResource(R.color.bg_device_data_normal);
            holder.statusView.setBackgroundResource(R.color.status_OK);
        }
    }

    @Override
    public int getItemCount() {
        return deviceList.size() == 0 ? 0 : deviceList.size();
    }

    /**
     * Stores the caller's list reference, so later changes to that list show only after another
     * notify call.
     */
    public void setDeviceList(ArrayList<DeviceInfo> deviceList) {
        this.deviceList = deviceList;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row so that binding does not search the view tree
     * again.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private CheckBox checkBox;
        private View statusView;
        private ImageView iconView;
        private TextView nicknameView;
        private TextView locationView;
        private ImageView goToServiceView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.device_info_layout);
            checkBox = itemView.findViewById(R.id.edit_to_delete_cbox);
            statusView = itemView.findViewById(R.id.device_status_view);
            iconView = itemView.findViewById(R.id.device_icon_iv);
            nicknameView = itemView.findViewById(R.id.device_nickname_tv);
            locationView = itemView.findViewById(R.id.device_location_tv);
            goToServiceView = itemView.findViewById(R.id.go_to_service_page_iv);
        }
    }
}
