/*
 * Shows a fixed list of hobbies for the user to choose from, then sends the selection to the
 * server and moves on to the self-description screen. onCreate reads the user id, sets up the
 * RecyclerView, fills it with one Hobby per entry in hobbyArray through HobbyAdapter, and wires
 * Next and Previous. Next does not read any state from the list itself. Instead it reads the
 * selected hobbies and their count from the shared preferences keys "Hobbies" and "Hobbiessize",
 * and sends the request only when at least five are recorded.
 */
package com.app.naijaloving.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.adapter.HobbyAdapter;
import com.app.naijaloving.model.Hobby;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class HobbyActivity extends AppCompatActivity{

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    TextView next,previous;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String Userid,Hobbies;
    /**
     * Hobby labels shown in the list, in this order; each one becomes one Hobby row in
     * prepareData.
     */
    public static String[] hobbyArray = {
            "Books",
            "Computers",
            "Cooking",
            "Dining out",
            "Movies",
            "Music",
            "Partying",
            "Playing sports"

    };
    ArrayList<Hobby> hobbyList;
    HobbyAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hobby);
        getSharedPrefdata();
        intviews();
        setList();
        clickEvents();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void getSharedPrefdata() {
        // Same private "MyPref" file as the other steps; the "Hobbies" and "Hobbiessize" keys read
        // on Next live here too.
        pref = getApplicationContext().getSharedPreferences("MyPref",0);

        editor = pref.edit();
        Userid = pref.getString("Userid",null);
    }

    private void intviews() {
        next = (TextView)findViewById(R.id.next);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // setHasFixedSize tells the RecyclerView that content changes will not alter its own size,
        // which holds here because the list is built once.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        previous = (TextView)findViewById(R.id.previous);
    }

    private void setList() {
        hobbyList = prepareData();
        // The adapter receives the application context rather than this activity, together with
        // the list built from hobbyArray.
        adapter = new HobbyAdapter (getApplicationContext(), hobbyList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates one Hobby per array entry, so the list has exactly hobbyArray.length rows and keeps
     * the array's order.
     */
    private ArrayList<Hobby> prepareData() {

        ArrayList<Hobby> hobby_list = new ArrayList<>();
        for (int i = 0; i < hobbyArray.length; i++) {
            Hobby hobby = new Hobby();
            hobby.setHobby(hobbyArray[i]);
            hobby_list.add(hobby);
        }
        return hobby_list;
    }

    private void clickEvents() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both values are read at tap time, and nothing in this class writes them. Hobbies
                // is null if the key is absent and the count defaults to 0.
                Hobbies = pref.getString("Hobbies",null);
                int selected_size =   pref.getInt("Hobbiessize",0);
                // With a count of 4 or fewer the tap does nothing and shows no message; a count of
                // 5 or more sends the request.
                if (selected_size >= 5){
                    setHobbies();
                }
            }
        });


        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Previous opens RelationActivity and finishes this screen.
                Intent intent = new Intent(HobbyActivity.this,RelationActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Sends Userid and the stored Hobbies string exactly as read from preferences. A "true" status
     * opens DescribeYourselfActivity and finishes this screen.
     */
    private void setHobbies() {
        Api service = ApiFactory.getClient().create(Api.class);
        Call<ResponseBody> call = service.setHobbies(Userid,Hobbies);
        Log.e("url   .......","set hobby-: "+call.request().url());
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // For a non-2xx reply body() is null, and the resulting exception falls to the
                    // catch and shows the retry toast.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = "\n";
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                        out.append(newLine);
                    }
                    String result = out.toString();
                    Log.e("new api === >>>>>>","onResponse: "+result);
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("status").equalsIgnoreCase("true")){

                        Intent intent_next = new Intent(HobbyActivity.this,DescribeYourselfActivity.class);
                        startActivity(intent_next);
                        finish();
                    }
                    else if (jsonObject.getString("status").equalsIgnoreCase("false")){
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });


    }
}
