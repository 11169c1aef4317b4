/*
 * Binds two TextViews to a two-step choice: first a server, then a pin on that server, shown as
 * "mode = pin info". Callers seed it with setServerPin, which loads the chosen server and the
 * server list, builds the mode and pin lists through setType, and then restores the stored mode
 * and pin with reselectPin. Tapping the server view opens a list dialog that swaps the server and
 * rebuilds the lists for it. Tapping the pin view opens showDialogSelectPin, where a spinner picks
 * the mode and a list picks a pin from that mode. The public fields serverID, serverType, pinMode
 * and pin hold the result for the caller to read.
 */
package com.lorvovik.virtuino;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class ClassPinSelector {
    private Context context;
    private ClassDatabase controller;
    private Resources res;

    private TextView TV_server;
    private TextView TV_pin;
    /**
     * Indexed in step with pinMode_list. setType fills only as many slots as it adds mode names
     * (one to four), so slots at or past pinMode_list.size() stay null.
     */
    private ArrayList<ClassPin>[] pin_list = new ArrayList[5]; //pin lists, one for every entry of pinMode_list
    private ArrayList<String> pinMode_list = new ArrayList<>();
    public int serverID;
    private ArrayList<ClassServer> serversList;
    /**
     * An index into pinMode_list and pin_list, not a fixed mode code, so its meaning depends on
     * the layout passed to setType; -1 means no pin is chosen.
     */
    public int pinMode;
    public int serverType;
    public int pin;
    /**
     * The layout number passed to setType, kept so that a server change can rebuild the lists with
     * the same layout.
     */
    public int pinModeType;
    /**
     * When true, the pin dialog shows a button that clears the choice; it is read each time that
     * dialog opens.
     */
    public boolean clearState=false;
    public ClassServer selectedServer=null;

    /**
     * Only wires listeners and keeps references; nothing is shown until setServerPin runs, and the
     * server dialog reads serversList, which only setServerPin fills.
     */
    public ClassPinSelector(Context c, TextView textView_server,TextView textView_pin,ClassDatabase controller_){
        TV_server=textView_server;
        TV_pin=textView_pin;
        context=c;
        res=context.getResources();
        controller=controller_;
        TV_server.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               final Dialog dialogSelect = new Dialog(context);
               dialogSelect.requestWindowFeature(Window.FEATURE_NO_TITLE);
               dialogSelect.setContentView(R.layout.dialog_string_list_selector);

               TextView TV_title = dialogSelect.findViewById(R.id.TV_title);
               final ListView LV_list = dialogSelect.findViewById(R.id.LV_list);
               TV_title.setText( res.getString(R.string.io_settings_server_intro) );
               // Lists the servers loaded by the last setServerPin call, filtered by the type
               // passed there.
               ListAdapterServers_mini listAdapterServers= new ListAdapterServers_mini(context,serversList);
               LV_list.setAdapter(listAdapterServers);
               LV_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                   @Override
                   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                       dialogSelect.dismiss();
                       selectedServer = serversList.get(position);
                       TV_server.setText(selectedServer.name);
                       serverID=selectedServer.ID;
                       serverType=selectedServer.type;
                       // Type 4 servers have a single field list, so the mode is forced to its
                       // only entry.
                       if(selectedServer.type== 4) { //thingSpeak
                           pinMode = 0; //field
                       }
                       // Rebuilds the lists for the new server with the same layout, then keeps
                       // the current pin if the new server's list for that mode has it, or else
                       // falls back to the first pin of that list.
                       setType(pinModeType);
                       reselectPin();
                   }
               });
               dialogSelect.show();


           }
       });

       TV_pin.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Until a server is chosen there are no pin lists, so the tap is ignored.
               if(selectedServer==null)return;
               showDialogSelectPin();
           }
       });

       TV_pin.setOnTouchListener(PublicVoids.textViewTouchListener);
       TV_server.setOnTouchListener(PublicVoids.textViewTouchListener);
    }

    /**
     * Shows the current mode and pin in TV_pin by matching pin against the pin numbers in
     * pin_list[pinMode]. Example: with pinMode 1 and pin 9 in that list, the text is "<mode 1
     * name> = <info of pin 9>"; if 9 is absent, the first entry replaces it, so the list for the
     * mode must hold at least one pin.
     */
    private void reselectPin(){
        String pinName="",pinInfo="";
        if(pinMode>=0 && selectedServer!=null) {
            // A mode index left from a longer layout, such as 3 after a switch to a two-mode
            // layout, resets to the first mode.
            if(pinMode>=pinMode_list.size()) pinMode=0;
            pinName=pinMode_list.get(pinMode);
            boolean find_p=false;
            for (int j = 0; j < pin_list[pinMode].size(); j++) {  //find selected pin info
                ClassPin pin_s = pin_list[pinMode].get(j);
                if (pin==pin_s.pin) {
                    pinInfo=pin_s.pinInfo;
                    find_p=true;
                    break;
                }
            }
            // The stored pin is not on this list, so the first pin becomes the selection and pin
            // is overwritten with it.
            if(find_p==false){  //select first pin
                ClassPin pin_s = pin_list[pinMode].get(0);
                pin=pin_s.pin;
                pinInfo=pin_s.pinInfo;
            }
            // Both branches build the same "mode = info" text.
            if(selectedServer.type== 4) { //thingSpeak
                pinInfo = pinName + " = " + pinInfo;
            }else{
                pinInfo = pinName + " = " + pinInfo;
            }
            TV_pin.setText(pinInfo);
        }else{
            // With no server, or with a cleared mode of -1, the view is blanked and pin reset to
            // 0.
            TV_pin.setText("");
            pin=0;
        }
    }

    /**
     * Restores a stored selection. serversType only filters the list for the server dialog, while
     * the found server's own type goes to serverType; an unknown ID gives serverType -1 and,
     * through setType, empty lists and a blank view.
     */
    public void setServerPin(int server_ID,int serversType,int select_pinMode,int select_pin,int pinModeType_){
        serverID=server_ID;
        selectedServer= controller.getOneServer(serverID);
        if(selectedServer!=null){
            TV_server.setText(selectedServer.name);
            serverType=selectedServer.type;
            if(serverType== 4) { //thingSpeak
                pinMode = 0; //field
            }
        }else{
            serverType=-1;
        }
        serversList=controller.getAllServers(serversType);
        pinModeType=pinModeType_;
        setType(pinModeType);
        // Assigned after setType, because setType resets pinMode and pin when no server is found;
        // reselectPin then checks these stored values against the new lists.
        pinMode=select_pinMode;
        pin=select_pin;
        reselectPin();
    }

    /**
     * Replaces both lists with fresh ones for the given layout; a type 4 server always gets layout
     * 4, whatever is passed. Each case adds mode names and fills pin_list at the same indexes, so
     * a spinner position in the pin dialog indexes the matching pin list. A layout outside 0 to 11
     * leaves both lists empty. The pin, PWM and analog lists are built from both boardID and
     * boardID2, the virtual lists from boardID alone.
     */
    public void setType(int pinModeType_){
        // With no server there is nothing to list, so both lists are emptied and the choice is
        // cleared.
        if(selectedServer==null){
            pin_list=new ArrayList[5];
           pinMode_list=new ArrayList<>();
            pin=0;
            pinMode=-1;
            return;
        }
        int pinModeType=pinModeType_;
        if(serverType== 4) { //thingSpeak
            pinModeType=4;  //field selection
        }

        pin_list=new ArrayList[5];
        pinMode_list=new ArrayList<>();

        // Layouts differ only in which lists appear and in what order, and the first one is the
        // fallback when a stored mode does not fit. Example: layout 6 puts the virtual list at
        // index 0, so pinMode 0 there means a virtual pin, while under layout 0 it means a plain
        // pin.
        switch (pinModeType) {
            case 0:
                pinMode_list.add(res.getString(R.string.public_select_pin_dialog_pin_intro));
                pinMode_list.add(res.getString(R.string.public_select_pin_dialog_pwm_intro));

                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_digital_intro) );
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_intro) );

                pin_list[0] = ClassArduinoBoardSettings.getPinsWithInfo(selectedServer.boardID,selectedServer.boardID2);
                pin_list[1] = ClassArduinoBoardSettings.getPwmPinsWithInfo(selectedServer.boardID,selectedServer.boardID2);
                pin_list[2] = ClassArduinoBoardSettings.getVirtualDigitalPinsWithInfo(selectedServer.boardID);
                pin_list[3] = ClassArduinoBoardSettings.getVirtualPinsWithInfo(selectedServer.boardID);
                break;

            case 1:  //digital pin
                pinMode_list.add(res.getString(R.string.public_select_pin_dialog_pin_intro));
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_digital_intro) );
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_intro) );

                pin_list[0]= ClassArduinoBoardSettings.getPinsWithInfo(selectedServer.boardID,selectedServer.boardID2);
                pin_list[1] = ClassArduinoBoardSettings.getVirtualDigitalPinsWithInfo(selectedServer.boardID);
                pin_list[2] = ClassArduinoBoardSettings.getVirtualPinsWithInfo(selectedServer.boardID);
                break;

            case 2:
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_analog_intro) );
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_pwm_intro) );
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_digital_intro) );
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_intro) );
                pin_list[0]=ClassArduinoBoardSettings.getAnalogPinsWithInfo(selectedServer.boardID,selectedServer.boardID2);
                pin_list[1] = ClassArduinoBoardSettings.getPwmPinsWithInfo(selectedServer.boardID,selectedServer.boardID2);
                pin_list[2] = ClassArduinoBoardSettings.getVirtualDigitalPinsWithInfo(selectedServer.boardID);
                pin_list[3] = ClassArduinoBoardSettings.getVirtualPinsWithInfo(selectedServer.boardID);
                break;

            case 3:
                pinMode_list.add(res.getString(R.string.public_select_pin_dialog_pin_intro));
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_analog_intro) );
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_digital_intro) );
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_intro) );
                pin_list[0]= ClassArduinoBoardSettings.getPinsWithInfo(selectedServer.boardID,selectedServer.boardID2);
                pin_list[1]= ClassArduinoBoardSettings.getAnalogPinsWithInfo(selectedServer.boardID,selectedServer.boardID2);
                pin_list[2] = ClassArduinoBoardSettings.getVirtualDigitalPinsWithInfo(selectedServer.boardID);
                pin_list[3] = ClassArduinoBoardSettings.getVirtualPinsWithInfo(selectedServer.boardID);
                break;

            // One mode only; the pin dialog shows a picked entry of this list as pin+1.
            case 4: //thingSpeak fields only
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_field_intro) );
                pin_list[0]= ClassArduinoBoardSettings.getThingSpeakPinsWithInfo(selectedServer.boardID);                 break;

            case 5:
                pinMode_list.add(res.getString(R.string.public_select_pin_dialog_pin_intro));
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_digital_intro) );
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_analog_intro) );
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_intro) );
                pin_list[0]= ClassArduinoBoardSettings.getPinsWithInfo(selectedServer.boardID,selectedServer.boardID2);
                pin_list[1]= ClassArduinoBoardSettings.getVirtualDigitalPinsWithInfo(selectedServer.boardID);
                pin_list[2] = ClassArduinoBoardSettings.getAnalogPinsWithInfo(selectedServer.boardID,selectedServer.boardID2);
                pin_list[3] = ClassArduinoBoardSettings.getVirtualPinsWithInfo(selectedServer.boardID);
                break;

            case 6:  //virtual pin list first
                pinMode_list.add(res.getString(R.string.public_select_pin_dialog_virtual_intro));
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_digital_intro) );
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_pin_intro) );
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_pwm_intro) );
                pin_list[0]= ClassArduinoBoardSettings.getVirtualPinsWithInfo(selectedServer.boardID);
                pin_list[1]= ClassArduinoBoardSettings.getVirtualDigitalPinsWithInfo(selectedServer.boardID);
                pin_list[2] =  ClassArduinoBoardSettings.getPinsWithInfo(selectedServer.boardID,selectedServer.boardID2);
                pin_list[3] = ClassArduinoBoardSettings.getPwmPinsWithInfo(selectedServer.boardID,selectedServer.boardID2);
                break;

            case 7:  //virtual digital pin list
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_digital_intro) );
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_intro) );
                pin_list[0]= ClassArduinoBoardSettings.getVirtualDigitalPinsWithInfo(selectedServer.boardID);
                pin_list[1]= ClassArduinoBoardSettings.getVirtualPinsWithInfo(selectedServer.boardID);
                break;

            case 8:  //analog pin list first
                pinMode_list.add(res.getString(R.string.public_select_pin_dialog_analog_intro));
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_intro) );
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_pin_intro) );
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_digital_intro) );
                pin_list[0]= ClassArduinoBoardSettings.getAnalogPinsWithInfo(selectedServer.boardID,selectedServer.boardID2);
                pin_list[1]= ClassArduinoBoardSettings.getVirtualPinsWithInfo(selectedServer.boardID);
                pin_list[2] = ClassArduinoBoardSettings.getPinsWithInfo(selectedServer.boardID,selectedServer.boardID2);
                pin_list[3] = ClassArduinoBoardSettings.getVirtualDigitalPinsWithInfo(selectedServer.boardID);
                break;

            case 9:  //pwm pin list first
                pinMode_list.add(res.getString(R.string.public_select_pin_dialog_pwm_intro));
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_digital_intro) );
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_intro) );
                pin_list[0]= ClassArduinoBoardSettings.getPwmPinsWithInfo(selectedServer.boardID,selectedServer.boardID2);
                pin_list[1] = ClassArduinoBoardSettings.getVirtualDigitalPinsWithInfo(selectedServer.boardID);
                pin_list[2] = ClassArduinoBoardSettings.getVirtualPinsWithInfo(selectedServer.boardID);
                break;

            case 10:  //pwm pin list first
                pinMode_list.add(res.getString(R.string.public_select_pin_dialog_pwm_intro));
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_intro) );
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_digital_intro) );
                pin_list[0]= ClassArduinoBoardSettings.getPwmPinsWithInfo(selectedServer.boardID,selectedServer.boardID2);
                pin_list[1] = ClassArduinoBoardSettings.getVirtualPinsWithInfo(selectedServer.boardID);
                pin_list[2] = ClassArduinoBoardSettings.getVirtualDigitalPinsWithInfo(selectedServer.boardID);
                break;

            case 11:  //virtual digital pin list first
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_digital_intro) );
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_virtual_intro) );
                pinMode_list.add(res.getString(R.string.public_select_pin_dialog_pin_intro));
                pinMode_list.add( res.getString(R.string.public_select_pin_dialog_analog_intro) );

                pin_list[0] = ClassArduinoBoardSettings.getVirtualDigitalPinsWithInfo(selectedServer.boardID);
                pin_list[1] = ClassArduinoBoardSettings.getVirtualPinsWithInfo(selectedServer.boardID);
                pin_list[2] = ClassArduinoBoardSettings.getPinsWithInfo(selectedServer.boardID,selectedServer.boardID2);
                pin_list[3]= ClassArduinoBoardSettings.getAnalogPinsWithInfo(selectedServer.boardID,selectedServer.boardID2);
                break;
        }
    }

    /**
     * Opens the pin dialog with the current mode preselected; picking a pin writes pinMode and pin
     * and updates TV_pin, while the clear button resets them. It reads selectedServer.type, so it
     * must only run once a server is chosen, as the pin view's tap handler ensures.
     */
    public void showDialogSelectPin() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_settings_pin_selector);

        final ListView LV_list = dialog.findViewById(R.id.LV_list);
        final Spinner SP_pinMode = dialog.findViewById(R.id.SP_pinMode);
        // Made visible only when clearState is true; its click handler below is attached in both
        // cases.
        ImageView clearPinValue=dialog.findViewById(R.id.IV_clear_sms);
        if(clearState) {
            clearPinValue.setVisibility(View.VISIBLE);
            clearPinValue.setOnTouchListener(PublicVoids.imageViewTouchListener);
        }

        if(selectedServer.type== 4) { //thingSpeak
            pinMode = 0; //field
        }

        // Spinner positions match pin_list indexes because setType builds both lists in the same
        // order.
        ListAdapterText adapter_list = new ListAdapterText(context, pinMode_list);
        SP_pinMode.setAdapter(adapter_list);

        // A negative pinMode, left after a clear, or one past the end of the list falls back to the
        // first mode.
        if(pinMode>=0 && pinMode<SP_pinMode.getCount()) {
            SP_pinMode.setSelection(pinMode);
        }else{
            SP_pinMode.setSelection(0);
        }

        // Changing the spinner only shows that mode's pins; pinMode changes with the tapped pin. The
        // spinner also reports its initial selection here, which is what first fills LV_list.
        SP_pinMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedPosition, long id) {
                ListAdapterPinInfo listAdapterInfo = new ListAdapterPinInfo(context, pin_list[selectedPosition]);
                LV_list.setAdapter(listAdapterInfo);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        LV_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The mode is read from the spinner at tap time, so picking a pin while another
                // mode is shown also switches pinMode to that mode.
                int modePos = SP_pinMode.getSelectedItemPosition();
                ClassPin item=(ClassPin)LV_list.getItemAtPosition(position);
                String pinName=(String)SP_pinMode.getItemAtPosition(modePos);
                pinMode=modePos;
                pin=item.pin;
                // For type 4 servers the view shows pin+1, so an entry with pin 0 reads "<name> =
                // 1"; otherwise it shows the pin's info text.
                if(selectedServer.type== 4) { //thingSpeak
                    TV_pin.setText(pinName + " = " + (pin+1));
                }else{
                    TV_pin.setText( pinName+" = " + item.pinInfo  );
                }
                dialog.dismiss();
            }
        });

        clearPinValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the same cleared state as setType does with no server: with pinMode -1,
                // reselectPin would also blank the view.
                pinMode=-1;
                pin=0;
                TV_pin.setText( "");
                dialog.dismiss();
            }
        });


        dialog.show();

    }

}
