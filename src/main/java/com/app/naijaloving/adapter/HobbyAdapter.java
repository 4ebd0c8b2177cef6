/*
 * Shows a list of hobbies as toggle buttons and keeps the user's picks in SharedPreferences. Each
 * tap flips the hobby's selected flag, restyles its button and adds or removes the name in myList.
 * prepareList then rewrites the comma-joined names and their count in the "MyPref" file. myList
 * starts empty and only gains names tapped in this adapter instance, so the saved value reflects
 * those taps, not every hobby already flagged as selected.
 */
package com.app.naijaloving.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.naijaloving.R;
import com.app.naijaloving.model.Hobby;

import java.util.ArrayList;

public class HobbyAdapter extends RecyclerView.Adapter<HobbyAdapter.MyViewHolder> {

    private View view;
    MyViewHolder myholder;
    private ArrayList<Hobby> hobbyList =null;
    ArrayList<String> myList = new ArrayList<>();
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String Templist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView hobby;

        public MyViewHolder(View itemView) {
            super(itemView);
            hobby= (TextView) itemView.findViewById(R.id.btn_hobby);
            // Uses the adapter's context, which the constructor sets before any holder exists;
            // every holder overwrites the same shared pref and editor fields.
            pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            editor = pref.edit();

        }
    }
      public HobbyAdapter(Context context,ArrayList<Hobby> hobbyList) {
        this.context=context;
        this.hobbyList = hobbyList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view= LayoutInflater.from(parent.getContext()).inflate(R.layout.hobby_listitem,parent,false);
         myholder=new MyViewHolder(view);
        return myholder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Hobby hobby=hobbyList.get(position);
        holder.hobby.setText(hobby.getHobby());

        // Restyles on every bind because a recycled view keeps the look of the hobby it showed
        // before: a selected hobby gets the bordered style with green text, an unselected one the
        // green button with white text.
        if (hobby.isSelected()){
            holder.hobby.setBackgroundDrawable(context.getResources().getDrawable( R.drawable.border_color));
            holder.hobby.setTextColor(context.getResources().getColor(R.color.green));


        }
        else{
            holder.hobby.setBackgroundDrawable(context.getResources().getDrawable( R.drawable.greenbutton));
            holder.hobby.setTextColor(context.getResources().getColor(R.color.white));

        }

        holder.hobby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the flag on the model object itself, so the state survives scrolling and
                // the next bind shows it.
                hobby.setSelected(!hobby.isSelected());
                if (hobby.isSelected()){
                    holder.hobby.setBackgroundDrawable(context.getResources().getDrawable( R.drawable.border_color));
                    holder.hobby.setTextColor(context.getResources().getColor(R.color.green));
                }
                else{
                    holder.hobby.setBackgroundDrawable(context.getResources().getDrawable( R.drawable.greenbutton));
                    holder.hobby.setTextColor(context.getResources().getColor(R.color.white));
                }

                if (hobby.isSelected()){
                    String hobbyName=hobby.getHobby();
                    Log.d("Hello", ""+hobbyName);
                     CheckSpace(hobbyName);

                      myList.add(hobby.getHobby());
                }
                else  if(!hobby.isSelected()){
                    // Removes only the first matching name; a name that was never added is simply
                    // not found.
                    myList.remove(hobby.getHobby());

                }

                prepareList(myList);
            }
        });


    }

    /**
     * Only logs the string length and the index of each space; it changes no state.
     */
    void CheckSpace(String pSpace){
        for(int i=0; i<pSpace.length(); i++){
            char c=pSpace.charAt(i);
            Log.d("Lengthh", " " +pSpace.length());
            if(c==' ')
                Log.d("Check spaceee", " " +i);
        }
    }

    void prepareList( ArrayList<String> myList) {
        // Example: ["Dining out", "Reading"] prints as "[Dining out, Reading]". Dropping the
        // brackets gives "Dining out, Reading", and removing all whitespace gives
        // "Diningout,Reading". The replacements below then restore "Dining out,Reading". Only the
        // two names listed there get their spaces back.
        Templist = myList.toString();
        Templist =Templist.replace("[", "").replace("]", "").trim();
        Templist= Templist.replaceAll("\\s","");
        Log.d("Nammmm%%% ", "  " + Templist);
        Templist=Templist.replace("Diningout","Dining out");
        Templist=Templist.replace("Playingsports","Playing sports");
        int size= myList.size();
        editor.putInt("Hobbiessize",size);
        editor.putString("Hobbies",Templist);
        // commit writes synchronously, so the saved values are in place when the click handler
        // returns.
        editor.commit();

    }
    @Override
    public int getItemCount() {
        return hobbyList.size();
    }


}
