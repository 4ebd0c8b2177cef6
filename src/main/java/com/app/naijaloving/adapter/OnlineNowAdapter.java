/*
 * Shows online members in a RecyclerView. Each row gets a photo, an online dot, a favourite heart,
 * a name, an age and a location, and three taps start its flows. A row tap stores the member's uid
 * under "whoseid" in the "MyPref" preferences and opens ViewProfileActivity. The heart and wink
 * taps first fetch the member's email through Api.emailaddress. They then call saveFavourites or
 * getWink with the logged-in Userid. On a "true" status they fill an HTML asset template and send
 * it with SendMail, and the wink path also shows a popup. Userid and fromUserName are read from
 * preferences in onCreateViewHolder, so the network flows rely on a holder having been created
 * first.
 */
package com.app.naijaloving.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.activity.ViewProfileActivity;
import com.app.naijaloving.model.OnlineNow;
import com.app.naijaloving.smtp.SendMail;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineNowAdapter extends RecyclerView.Adapter<OnlineNowAdapter.MyViewHolder> {
    MyViewHolder myholder;
    /**
     * These fields are shared by every row and callback. Userid and fromUserName come from
     * preferences, while whoseid, username and whosUserName are overwritten by whichever bind or
     * tap ran last.
     */
    String whoseid, Userid,username,user_state_country,fromUserName,whosUserName;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public Context mMailSend;

    private ArrayList<OnlineNow> onlinenowlist = null;

    /**
     * Profile link prefix; the member's uid is appended when a template is filled, so uid "42"
     * gives link + "42".
     */
    String link = "https://datingsite.example/profile/user-profile?id=";
    String linkWeb = "https://datingsite.example";

    public Context context;
    /**
     * The list is stored by reference, so items the caller changes later show up at the next bind.
     */
    public OnlineNowAdapter(ArrayList<OnlineNow> onlinenowlist,Context context) {
        this.onlinenowlist=onlinenowlist;
        this.context=context;

        // Stable ids come from getItemId, which returns the position, so an id names a slot rather
        // than a member.
        setHasStableIds(true);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView profile,online,wink;
        public TextView name,age,city,country;
        View view;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            profile = (ImageView) view.findViewById(R.id.image);
            name=(TextView) view.findViewById(R.id.tv_username);
            city=(TextView)view.findViewById(R.id.tv_city);
            age=(TextView)view.findViewById(R.id.tv_age);
            country=(TextView)view.findViewById(R.id.tv_country);
            online=(ImageView) view.findViewById(R.id.online);
            wink=(ImageView) view.findViewById(R.id.wink);

            // A non-recyclable holder is not handed to another position, so images loaded into it
            // by Glide or Picasso are not shown later for a different member.
            setIsRecyclable(false);
        }
    }

    /**
     * The second parameter is really the view type, which getItemViewType makes equal to the
     * position.
     */
    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int position) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.online_now_adapter, parent, false);

        ImageView imageView = (ImageView) v.findViewById(R.id.image);

        // Fills displayMetrics with the current screen size in pixels, taken from the window
        // manager of the adapter's context.
        DisplayMetrics displayMetrics = new DisplayMetrics();

        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)) .getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        width=Math.round(width);
        height=Math.round(height);

        // square image, half the screen width
        int currentHeight = (int) (0.5f * (float)width);
        int currentWidth  = (int) (0.5f * (float)width);


        // For a 1080 px wide screen both sides become 540 px; screen height plays no part in the
        // size.
        imageView.getLayoutParams().width=currentWidth;
        imageView.getLayoutParams().height=currentHeight;

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);


        // Rows fill the parent's width and size their height to their content.
        v.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        // These values are re-read for each new holder, so later network calls use whatever is
        // stored under these keys at that moment; each is null when its key is absent.
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        Userid=pref.getString("Userid", null);
        fromUserName=pref.getString("username", null);

        myholder = new MyViewHolder(v);
        return myholder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        final OnlineNow listitem = onlinenowlist.get(position);

        final ImageView favorites=(ImageView)holder.view.findViewById(R.id.favorites);

        // An empty profile URL shows the loading GIF as the image itself; otherwise the URL loads
        // with the GIF as a thumbnail until the photo arrives.
        if(listitem.getProfile().equals("")){
            ImageView imgView=(ImageView)holder.view.findViewById(R.id.image);
            Glide.with(context).load(R.drawable.loading_gif)
                    .thumbnail(Glide.with(context).load(R.drawable.loading_gif))
                    .into(imgView);
        }else{
            ImageView imgView=(ImageView)holder.view.findViewById(R.id.image);
            Glide.with(context).load(listitem.getProfile())
                    .thumbnail(Glide.with(context).load(R.drawable.loading_gif))
                    .into(imgView);
        }


        // Only "0" and "1" pick a dot; any other value leaves the layout's own image in place.
        if (listitem.getOnline().equals("0")) {
            Picasso.with(context).load(R.drawable.greydot).error(R.drawable.greydot).fit().into(holder.online);
        }

        if (listitem.getOnline().equals("1")) {
            Picasso.with(context).load(R.drawable.greendot).error(R.drawable.greendot).fit().into(holder.online);
        }

        // "1" shows the solid heart and "0" the outline; other values leave the layout default.
        if(listitem.getFavstatus().equals("1")) {
            Picasso.with(context).load(R.drawable.solidheart).error(R.drawable.solidheart).fit().into(favorites);
        }

        if(listitem.getFavstatus().equals("0")) {
            Picasso.with(context).load(R.drawable.heart).error(R.drawable.heart).fit().into(favorites);
        }


        holder.name.setText(listitem.getName());
        // whosUserName takes the name of the row bound last; the click handlers below read the
        // name from their own holder instead.
        whosUserName=holder.name.getText().toString();
        holder.age.setText(listitem.getAge());

        // Location reads as city, comma and space, then country, e.g. "Ikeja, Nigeria".
        user_state_country=listitem.getCity()+", "+listitem.getCountry();
        holder.city.setText(user_state_country);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                whoseid=listitem.getUid();
                // commit writes synchronously, so the uid is stored before ViewProfileActivity
                // starts.
                editor.putString("whoseid", whoseid);
                editor.commit();

                Intent intent=new Intent(context,ViewProfileActivity.class);
                context.startActivity(intent);
            }
        });

        favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The heart turns solid at once. Only a failed call or an exception in
                // getFavEmailAddress or addFavourites turns it back to the outline.
                favorites.setImageResource(R.drawable.solidheart);

                username=holder.name.getText().toString();
                whosUserName=username;

                whoseid=listitem.getUid();

                getFavEmailAddress(whoseid, whosUserName, favorites);

            }
        });

        holder.wink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                username=holder.name.getText().toString();
                whosUserName=username;
                whoseid=listitem.getUid();

                // A wink needs the member's email first; getWinkEmailAddress fetches it and then
                // calls getWink.
                getWinkEmailAddress(whoseid, username);

            }
        });



    }

    // each tap passes its own member on, so a second tap before the answer cannot change the first one's
    private void getWinkEmailAddress(final String whoseid, final String username) {
        Api api= ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call=api.emailaddress(whoseid);
        Log.e("url ......."," getWinkEmail : "+call.request().url());
        // enqueue returns at once; the outcome arrives later in onResponse or onFailure.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // The whole body is read line by line, each line ending with the platform
                    // separator, then parsed as one JSON object. For an error status Retrofit
                    // gives a null body, and the resulting exception lands in the catch.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line + newLine);
                    }
                    String result = out.toString();
                    Log.e("new api === >>>>>>", "onResponse: "+response.code() );
                    JSONObject jsonObject = new JSONObject(result);

                    // On "true" the email goes on to getWink. On "false" msg is read but nothing
                    // is shown, and any other status does nothing.
                    if(jsonObject.getString("status").equalsIgnoreCase("true"))
                    {

                        String whoseEmailaddress=jsonObject.getString("email");

                        Log.d("~~getEmailAddress~~","WINK EMAIL ADDRESS received");

                        getWink(whoseid, username, whoseEmailaddress);

                    }
                    else if(jsonObject.getString("status").equalsIgnoreCase("false")) {

                        String  msg = jsonObject.getString("msg");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A network failure on this step ends the wink flow with no message.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the member's email and passes it to addFavourites. The favorites view travels
     * through both steps so either can restore the outline heart.
     */
    private void getFavEmailAddress(final String whoseid, final String whosUserName, final ImageView favorites) {
        Api api= ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call=api.emailaddress(whoseid);

        Log.e("url ......."," getFavEmail : "+call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line + newLine);
                    }
                    String result = out.toString();
                    Log.e("new api === >>>>>>", "onResponse: "+response.code() );
                    JSONObject jsonObject = new JSONObject(result);

                    // Only a "true" status moves on to saving the favourite. A "false" status
                    // leaves the solid heart showing.
                    if(jsonObject.getString("status").equalsIgnoreCase("true"))
                    {
                        String whoseEmailaddress=jsonObject.getString("email");
                        Log.d("~~getEmailAddress~~","EMAIL FAV ADDRESS received");

                        addFavourites(whoseid, whosUserName, whoseEmailaddress, favorites);


                    }
                    else if(jsonObject.getString("status").equalsIgnoreCase("false")) {

                        String  msg = jsonObject.getString("msg");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any read or parse error counts as failure: the heart reverts and a toast
                    // asks the user to retry.
                    favorites.setImageResource(R.drawable.heart);
                    Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure reverts the heart in the same way as an exception.
                favorites.setImageResource(R.drawable.heart);
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return onlinenowlist.size();

    }

    /**
     * Sends a wink from Userid to whoseid. On success it shows the server's msg and the member's
     * name in a popup, then emails the member a filled-in wink_email.html.
     */
    private void getWink(final String whoseid, final String username, final String whoseEmailaddress) {

        Api api= ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call=api.getWink(Userid,whoseid);
        Log.e("url ......."," getWink : "+call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line + newLine);
                    }
                    String result = out.toString();
                    Log.e("new api === >>>>>>", "onResponse: "+result );
                    JSONObject jsonObject = new JSONObject(result);

                    if(jsonObject.getString("status").equalsIgnoreCase("true"))
                    {
                        String res_status = jsonObject.getString("msg");


                        // Dialog windows need a context that can host them, such as an Activity;
                        // the adapter's context is used here.
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        // The transparent window background lets the popup layout draw its own
                        // shape without the default frame.
                        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ));
                        dialog.setContentView(R.layout.winkpopup);

                        TextView text_winked = (TextView) dialog.findViewById(R.id.text_winked);
                        text_winked.setText(res_status);

                        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
                        ImageView cancle = (ImageView) dialog.findViewById(R.id.cancle);
                        TextView userName = (TextView) dialog.findViewById(R.id.tv_username);
                        userName.setText(username);
                        // The OK button and the cancel image only dismiss the popup.
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        cancle.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        // The popup is already showing before the mail below is started.
                        dialog.show();


                        String source=null;
                        try {
                            // Each placeholder is a regex. In ".#user." each dot matches any one
                            // character, so one character on each side is replaced too.
                            // "#username#" goes first because ".#user." would also match inside
                            // it, and ".#linkWeb." goes before ".#link." for the same reason.
                            // Names pass through Matcher.quoteReplacement so a $ or \ in them
                            // stays literal. The last step strips every apostrophe from the
                            // finished HTML.
                            source = IOUtils.toString(context.getAssets().open("wink_email.html"))
                                    .replaceAll("#username#", Matcher.quoteReplacement(username))
                                    .replaceAll(".#user.", Matcher.quoteReplacement(fromUserName))
                                    .replaceAll(".#linkWeb.", linkWeb)
                                    .replaceAll(".#link.", link + whoseid)
                                    .replaceAll("'", "");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The mail goes to the address from the emailaddress call, with a fixed
                        // subject and the filled template as body.
                        SendMail mMailSend = new SendMail(context,whoseEmailaddress,"Heartmatch Club", source);
                        mMailSend.execute();

                    }
                    else if(jsonObject.getString("status").equalsIgnoreCase("false")) {

                        String  msg = jsonObject.getString("msg");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A network failure here skips both the popup and the mail without a message.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Saves whoseid as a favourite of Userid and, on status "true", emails the member a filled-in
     * favourite_email.html; failures restore the outline heart.
     */
    private void addFavourites(final String whoseid, final String whosUserName, final String whoseEmailaddress, final ImageView favorites) {

        Api api= ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call=api.saveFavourites(Userid,whoseid);
        Log.e("url ......."," saveFavourites : "+call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line + newLine);
                    }
                    String result = out.toString();
                    Log.e("new api === >>>>>>", "onResponse: "+result );
                    JSONObject jsonObject = new JSONObject(result);

                    if(jsonObject.getString("status").equalsIgnoreCase("true"))
                    {

                     String  source=null;
                        try {
                            // The placeholders are filled in the same order as in the wink email,
                            // with whosUserName in the #username# slot.
                            source = IOUtils.toString(context.getAssets().open("favourite_email.html"))
                                    .replaceAll("#username#", Matcher.quoteReplacement(whosUserName))
                                    .replaceAll(".#user.", Matcher.quoteReplacement(fromUserName))
                                    .replaceAll(".#linkWeb.", linkWeb)
                                    .replaceAll(".#link.", link + whoseid)
                                    .replaceAll("'", "");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        SendMail mMailSend = new SendMail(context,whoseEmailaddress,"Heartmatch Club", source);
                        mMailSend.execute();

                    }
                    else if(jsonObject.getString("status").equalsIgnoreCase("false")) {

                        String msg = jsonObject.getString("msg");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception anywhere in the save step reverts the heart and shows the retry
                    // toast.
                    favorites.setImageResource(R.drawable.heart);
                    Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                favorites.setImageResource(R.drawable.heart);
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Each position is its own view type, so no holder is shared between positions and
     * onCreateViewHolder receives the position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The id is the position, e.g. the third row has id 2 whatever member it shows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
