/*
 * Lists report devices, each as a row with an icon, location, nickname and status colour, followed
 * by one trailing row that shows the comment text. The owner supplies the device list, a parallel
 * list of checked flags and the selection flag through setters, and each setter redraws the whole
 * list. In selection mode, tapping a row toggles its checked flag, reports the change to the
 * listener and repaints only that row. Otherwise a tap opens DeviceReportActivity for that device.
 * Checked rows use the selection colour, and unchecked rows fall back to colours chosen from
 * status and warning.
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

public class ServiceReportRcvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Positions 0 to devices.size()-1 index into this list, and position devices.size() is the
     * comment row.
     */
    private ArrayList<DeviceInfo> devices;
    /**
     * Parallel to devices: checkedStates.get(position) is read for every bound device row, so it
     * needs at least as many entries as devices whenever the list is drawn.
     */
    private ArrayList<Boolean> checkedStates;
    private boolean selectionMode;

    private Context context;
    private OnReportItemCheckedListener listener;

    private String commentText;

    public ServiceReportRcvAdapter(Context context, OnReportItemCheckedListener listener) {
        this.devices = new ArrayList<>();
        this.checkedStates = new ArrayList<>();
        this.commentText = "";
        this.context = context;
        this.listener = listener;
    }

    public void setCommentText(String text) {
        this.commentText = text;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 devices, positions 0 to 2 are type 0 device rows and position 3 is type 1, the
        // comment row.
        if (position == devices.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new ReportItemViewHolder(LayoutInflater.from(context).inflate(R.layout.rcv_item_service_report, viewGroup, false));
        } else {
            return new AddCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.rcv_item_add_comment, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same position test as getItemViewType, so the cast matches the holder created
        // for that type.
        if (position == devices.size()) {
            ((AddCommentViewHolder) holder).commentView.setText(commentText);
        } else {
            bindItem((ReportItemViewHolder) holder, position);
        }
    }

    private void bindItem(final ReportItemViewHolder holder, final int position) {
        // Each row is forced to 70dp tall with a 1dp top gap, replacing the inflated layout's
        // params.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 70f));
        lp.topMargin = DensityUtils.dp2px(context, 1f);
        holder.itemView.setLayoutParams(lp);
        holder.itemView.setBackgroundResource(R.color.transparent);

        // Final so the click listener opens the device that was bound at this position.
        final DeviceInfo info = devices.get(position);
        bindDeviceInfo(holder, info);
        refreshItemState(position, holder);
        // Listeners are rebound on every bind, so calling setSelectionMode switches row taps
        // between toggling and opening reports.
        if (selectionMode) {
            holder.deleteCheckBox.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the flag in place and repaints only this row without notifying the
                    // adapter; the owner learns of the change through the listener.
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
                    Intent intent = new Intent(context, DeviceReportActivity.class);
                    intent.putExtra("is_data_from_detector_database", true);
                    intent.putExtra("device_info_model", info);
                    // The device's TID is sent under the current_time extra, alongside the device
                    // model.
                    String tid = info.getmTID();
                    intent.putExtra("current_time", tid);
                    context.startActivity(intent);
                }
            });
        }
    }

    private void refreshItemState(int position, ReportItemViewHolder holder) {
        // A checked row keeps the selection colour. When unchecked, the device info is rebound so
        // its status colours replace that highlight.
        if (checkedStates.get(position)) {
            holder.itemView.setBackgroundResource(R.color.item_selected);
            holder.deleteCheckBox.setBackgroundResource(R.drawable.checked);
        } else {
            bindDeviceInfo(holder, devices.get(position));
            holder.deleteCheckBox.setSelected(false);
            holder.deleteCheckBox.setBackgroundResource(R.drawable.unchecked);
        }
    }

    private void bindDeviceInfo(ReportItemViewHolder holder, DeviceInfo info) {
        // The Device built from the stored type supplies the small icon for the row.
        Device mDevice = new Device(context, info.getmDeviceType());

        holder.iconView.setImageResource(mDevice.getmDeviceClass().getmIconSmallID());
        holder.locationView.setText(info.getmDeviceLocation());
        holder.nicknameView.setText(info.getmDeviceNickname());

        applyStatusColors(holder, info.getmDeviceStatus(), info.getmDeviceWarning());
    }

    private void applyStatusColors(ReportItemViewHolder holder, String status, String warning) {
        // A bad status or a bad warning marks the row bad. Bad is tested before caution, so
        // status_caution with alarm_bad shows as bad.
        if ("status_bad".equals(status) || "alarm_bad".equals(warning)) {
            holder.itemView.setBackgroundResource(R.color.bg_device_data_alarm);
            holder.statusView.setBackgroundResource(R.color.status_bad);
        } else if ("status_caution".equals(status) || "alarm_caution".equals(warning)) {
            holder.itemView.setBackgroundResource(R.color.bg_device_data_alarm);
            holder.statusView.setBackgroundResource(R.color.status_caution);
        } else {
            holder.itemView.setBackgroundResource(R.color.bg_device_data_normal);
            holder.statusView.setBackgroundResource(R.color.status_OK);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the comment row; otherwise one extra slot is added
        // for it, so 3 devices give 4 items.
        if (devices.size() == 0) {
            return 0;
        } else {
            return devices.size() + 1;
        }
    }

    public void setDevices(ArrayList<DeviceInfo> devices) {
        this.devices = devices;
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

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    class ReportItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout infoLayout;
        private CheckBox deleteCheckBox;
        private View statusView;
        private ImageView iconView, goToServiceIcon;
        private TextView nicknameView, locationView;

        public ReportItemViewHolder(View itemView) {
            super(itemView);
            infoLayout = itemView.findViewById(R.id.device_info_layout);
            deleteCheckBox = itemView.findViewById(R.id.edit_to_delete_cbox);
            statusView = itemView.findViewById(R.id.device_status_view);
            iconView = itemView.findViewById(R.id.device_icon_iv);
            nicknameView = itemView.findViewById(R.id.device_nickname_tv);
            locationView = itemView.findViewById(R.id.device_location_tv);
            goToServiceIcon = itemView.findViewById(R.id.go_to_service_page_iv);
        }
    }

    class AddCommentViewHolder extends RecyclerView.ViewHolder {
        private TextView additionalCommentView, commentView;

        public AddCommentViewHolder(View itemView) {
            super(itemView);
            additionalCommentView = itemView.findViewById(R.id.additional_comment_tv);
            commentView = itemView.findViewById(R.id.comment_tv);
        }
    }

    /**
     * Receives each toggle made in selection mode, with the row position and its new checked
     * state.
     */
    public interface OnReportItemCheckedListener {
        void onItemChecked(int position, Boolean isChecked);
    }
}
