/*
 * Shows alarms as rows of a description plus the alarm's date and time, each row with a button
 * that deletes its alarm. Rows are read from the list given to the constructor, while a delete
 * removes the entry from ActivityMain.alarmsList and refreshes the view; once that list is empty
 * it calls ActivityMain.clearAlarm(false) and shows a toast.
 */
package com.lorvovik.virtuino;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter_alarm extends BaseAdapter {  //list adapter for the alarms list
    private Context mcontext;
    Resources res;
    ClassDatabase controller=null;
    public ListAdapter_alarm(Context context, ArrayList<ClassAlarm> results) {
        listData = results;
        layoutInflater = LayoutInflater.from(context);
        mcontext=context;
        controller=new ClassDatabase(mcontext);
        res=context.getResources();
     }
    private ArrayList<ClassAlarm> listData;
    private LayoutInflater layoutInflater;

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {    //class representing every view in a row of the listview
        TextView TV_alarmDescription;
        TextView TV_alarmInfo;
        ImageView IV_icon;
        ImageView IV_clear;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only when
        // convertView is null, and a reused row takes its views from that tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_row_layout_alarm, null);
            holder = new ViewHolder();
             holder.TV_alarmDescription = convertView.findViewById(R.id.TV_alarmDescription);
            holder.TV_alarmInfo = convertView.findViewById(R.id.TV_alarmInfo);
            holder.IV_clear = convertView.findViewById(R.id.IV_clear);
            holder.IV_icon=convertView.findViewById(R.id.IV_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassAlarm _record = listData.get(position);    //assign the alarm values to the views of the row
         holder.TV_alarmDescription.setText(_record.description);
        // Uses the shared date and time formats from ActivityMain, joined by two spaces, as
        // "<date>  <time>".
        holder.TV_alarmInfo.setText( ActivityMain.TheDateFormat.format(_record.alarmTime) + "  " +ActivityMain.TheTimeFormat.format(_record.alarmTime));       //alarm date and time
        // The listener is set anew on every bind, so a recycled row deletes the alarm at the
        // position it shows now, not the one it showed first.
        holder.IV_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing by index shifts every later alarm up by one; notifyDataSetChanged then
                // rebinds the rows so their positions and listeners match again.
                ActivityMain.alarmsList.remove(position);
                ListAdapter_alarm.this.notifyDataSetChanged();
                if(ActivityMain.alarmsList.size()==0) {
                    ActivityMain.clearAlarm(false);
                    PublicVoids.showToast(mcontext, res.getString(R.string.alarm_cleared));
                }
            }
        });
        return convertView;
    }
}
