/*
 * Binds five TextViews to dialogs that pick a server, a pin mode and three pins for red, green and
 * blue, keeping the results in the public fields serverID, pinMode, pinR, pinG and pinB for the
 * caller to read. The constructor wires the click listeners and then calls setServer, which loads
 * servers from ClassDatabase. setPinMode rebuilds the per-mode pin lists from
 * ClassArduinoBoardSettings, and setPinText then matches each color's pin against
 * pin_list[pinMode] and shows the mode label with the pin info. A server of type 4 is handled as a
 * ThingSpeak channel with the single mode 3.
 */
package com.lorvovik.virtuino;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ClassPinRgbSelector {
    private Context context;
    private TextView TV_server,TV_pinMode,TV_pinR,TV_pinG,TV_pinB;
    private Resources res;
    public boolean clearState=false;
    public int serverID,pinMode,pinR,pinG,pinB;
    public ClassServer selectedServer=null;
    private ArrayList<ClassServer> serversList;
    /**
     * Indexed by pinMode and filled only in setPinMode, so its entries stay null until a server is
     * selected.
     */
    private ArrayList<ClassPin>[] pin_list=new ArrayList[4]; //  0:virtual, 1:virtual_digital, 2:pwm, 3:thingSpeak channel
    /**
     * Labels for the mode dialog; for board servers a label's position is the pinMode it selects,
     * while a ThingSpeak channel gets one label standing for mode 3.
     */
    private ArrayList<String> pinMode_list=new ArrayList<>();
    private ClassDatabase controller;

    public ClassPinRgbSelector(Context context, TextView TV_server, TextView TV_pinMode, TextView TV_pinR, TextView TV_pinG, TextView TV_pinB,
                               int serverID, int pinMode, int pinR,int pinG,int pinB, ClassDatabase controller){
        this.TV_server=TV_server;
        this.TV_pinMode=TV_pinMode;
        this.TV_pinR=TV_pinR;
        this.TV_pinG=TV_pinG;
        this.TV_pinB=TV_pinB;
        this.serverID=serverID;
        this.pinMode=pinMode;
        this.pinR=pinR;
        this.pinG=pinG;
        this.pinB=pinB;
        this.context=context;
        res=this.context.getResources();
        this.controller=controller;
        TV_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialogSelect = new Dialog(ClassPinRgbSelector.this.context);
                dialogSelect.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogSelect.setContentView(R.layout.dialog_string_list_selector);
                TextView TV_title=dialogSelect.findViewById(R.id.TV_title);
                ListView LV_list=dialogSelect.findViewById(R.id.LV_list);
                TV_title.setText(res.getString(R.string.io_settings_server_intro));
                LV_list.setAdapter(new ListAdapterServers_mini(ClassPinRgbSelector.this.context, serversList));
                LV_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                        dialogSelect.dismiss();
                        setServer(serversList.get(position).ID);
                    }
                });
                dialogSelect.show();
            }
        });
        TV_pinR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pin dialogs read pin_list, which is only filled once a server is set, so
                // taps before that are ignored.
                if(selectedServer==null)return;
                showDialogSelectPin(0);
            }
        });
        TV_pinG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedServer==null)return;
                showDialogSelectPin(1);
            }
        });
        TV_pinB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedServer==null)return;
                showDialogSelectPin(2);
            }
        });
        TV_pinMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pinMode_list==null)return;
                final Dialog dialogSelect = new Dialog(ClassPinRgbSelector.this.context);
                dialogSelect.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogSelect.setContentView(R.layout.dialog_string_list_selector);
                TextView TV_title=dialogSelect.findViewById(R.id.TV_title);
                ListView LV_list=dialogSelect.findViewById(R.id.LV_list);
                TV_title.setText(res.getString(R.string.io_settings_select_pin));
                LV_list.setAdapter(new ListAdapterText(ClassPinRgbSelector.this.context, pinMode_list));
                LV_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                        dialogSelect.dismiss();
                        // A ThingSpeak channel's list has its one label at position 0, but its
                        // mode is 3, so the position cannot be used directly.
                        if(selectedServer.type==4){
                            ClassPinRgbSelector.this.pinMode=3; //thingspeak channel
                        }
                        else ClassPinRgbSelector.this.pinMode=position;
                        setPinMode();
                    }
                });
                dialogSelect.show();
            }
        });

        TV_pinR.setOnTouchListener(PublicVoids.textViewTouchListener);
        TV_pinG.setOnTouchListener(PublicVoids.textViewTouchListener);
        TV_pinB.setOnTouchListener(PublicVoids.textViewTouchListener);
        TV_pinMode.setOnTouchListener(PublicVoids.textViewTouchListener);
        TV_server.setOnTouchListener(PublicVoids.textViewTouchListener);
        // The constructor's starting values go through the same path as a dialog choice, so an
        // unknown server ID clears all the fields.
        setServer(this.serverID);
    }





    private void setServer(int serverID){
        // The server dialog lists serversList, so it is loaded whether or not the server is known.
        serversList = controller.getAllServers(1);
        // A null result clears every view and resets the fields to "nothing chosen".
        selectedServer=controller.getOneServer(serverID);
        if(selectedServer==null) {
            TV_server.setText("");
            TV_pinMode.setText("");
            TV_pinR.setText("");
            TV_pinG.setText("");
            TV_pinB.setText("");
            this.serverID=0;
            // -1 marks "no mode"; setPinText and showDialogSelectPin treat any negative mode as
            // unset.
            pinMode=-1;
            pinR=0;
            pinG=0;
            pinB=0;
            // With pinMode at -1, each call blanks all three pin views and zeroes the pins.
            setPinText(0);
            setPinText(1);
            setPinText(2);
            return;
        }
        this.serverID=serverID;
        TV_server.setText(selectedServer.name);
        // setPinMode then sets the mode to 3 for this server type.
        if(selectedServer.type==4) pinMode=0; //thingspeak channel
        setPinMode();
    }




    public void setPinMode(){
        if(selectedServer==null)return;
        pinMode_list.clear();
        // Rebuilt on every call because each server may name a different board.
        pin_list[0]=ClassArduinoBoardSettings.getVirtualPinsWithInfo(selectedServer.boardID); //virtual pins
        pin_list[1]=ClassArduinoBoardSettings.getVirtualDigitalPinsWithInfo(selectedServer.boardID); //virtual_digital pins
        pin_list[2]=ClassArduinoBoardSettings.getPwmPinsWithInfo(selectedServer.boardID,selectedServer.boardID2); //PWM pins
        pin_list[3]=ClassArduinoBoardSettings.getThingSpeakPinsWithInfo(selectedServer.boardID); // ThingSpeak Field
        if(selectedServer.type==4){//ThingSpeak channel
            pinMode=3;
            pinMode_list.add(res.getString(R.string.public_select_pin_dialog_field_intro));
        }else{
            // Example: switching from a ThingSpeak channel (mode 3) to a board server gives mode
            // 0, virtual pins, since the board label list only covers indexes 0 to 2.
            if(pinMode==3) pinMode=0; // the field list of a ThingSpeak channel picked before
            pinMode_list.add(res.getString(R.string.public_select_pin_dialog_virtual_intro));
            pinMode_list.add(res.getString(R.string.public_select_pin_dialog_virtual_digital_intro));
            pinMode_list.add(res.getString(R.string.public_select_pin_dialog_pwm_intro));
        }
        // The mode is checked against 0 to 3 because pinMode_list.get would throw for -1 or a
        // larger value.
        if(pinMode>=0 & pinMode<4) TV_pinMode.setText(modeLabel());
        else TV_pinMode.setText("");
        setPin();
    }




    /** The label of pinMode: a ThingSpeak channel's one label stands for its field list, mode 3. */
    private String modeLabel(){
        // Example: for type 4 this reads index 0 even though pinMode is 3.
        return pinMode_list.get(selectedServer.type==4 ? 0 : pinMode);
    }

    private void setPin(){
        setPinText(0);
        setPinText(1);
        setPinText(2);
    }



    private void setPinText(int rgbIndex){
        if(pinMode<0 || selectedServer==null ){
            TV_pinR.setText("");
            TV_pinG.setText("");
            TV_pinB.setText("");
            pinR=0;
            pinG=0;
            pinB=0;
            return;
        }
        // A board mode past the end of the label list is reset to 0. The field list, mode 3, is
        // the one mode of a ThingSpeak channel.
        if(selectedServer.type!=4 && pinMode>=pinMode_list.size()) pinMode=0;
        String txt =modeLabel();
        String info="";
        int findCounter=0;
        // Starts from the currently stored pin of the requested color so it can be checked against
        // the current mode's list.
        int pin= pinR;
        if(rgbIndex==1) pin=pinG;
        else if(rgbIndex==2) pin=pinB;
        // Linear search by pin number; the first match supplies the info text.
        for(int i=0;i<pin_list[pinMode].size();i++){
            ClassPin cp = pin_list[pinMode].get(i);

            if(pin==cp.pin){
                info=cp.pinInfo;
                findCounter=1;
                break;
            }
        }
        // pin not in the list: fall back to the first available pin
        if(findCounter==0){
            // Example: pinR 13 on a list whose first entry is pin 2 makes pinR 2, because the
            // chosen pin is written back below.
            ClassPin cp = pin_list[pinMode].get(0);
            pin=cp.pin;
            info=cp.pinInfo;
        }
        if(selectedServer.type==4){ //thingspeak
            txt=txt+" = "+info;
        }else{
            txt=txt+" = "+info;
        }
        // Writing the resolved pin back keeps the public field equal to what the view shows.
        if(rgbIndex==0){
            pinR=pin;
            TV_pinR.setText(txt);
        }else if(rgbIndex==1){
            pinG=pin;
            TV_pinG.setText(txt);
        }else if(rgbIndex==2){
            pinB=pin;
            TV_pinB.setText(txt);
        }
    }




    public  void  showDialogSelectPin(final int rgbIndex) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_settings_pin_selector);
        final   ListView LV_list=dialog.findViewById(R.id.LV_list);
        // This check runs after the dialog is built, so a mode outside 0 to 3 just leaves the
        // dialog unshown.
        if(pinMode<0 || pinMode>3 )return;
        LV_list.setAdapter(new ListAdapterPinInfo(context, pin_list[pinMode]));
        LV_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter over pin_list[pinMode]; setPinText re-runs the
                // lookup, so the view shows the new pin's info.
                ClassPin item =  (ClassPin) LV_list.getItemAtPosition(position);
                if(rgbIndex==0){
                    pinR=item.pin;
                    setPinText(0);
                }else if(rgbIndex==1){
                    pinG=item.pin;
                    setPinText(1);
                }
                if(rgbIndex==2){
                    pinB=item.pin;
                    setPinText(2);
                }
                // The dialog closes only after the pin and its text have been updated.
                dialog.dismiss();
            }
        });

        dialog.show();

    }



}
