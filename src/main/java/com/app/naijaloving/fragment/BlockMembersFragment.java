/*
 * Fragment that looks up another member by username, previews their name, city and country, blocks
 * them, and lists the members already blocked for the user id stored in the "MyPref" preferences.
 * onCreateView loads that id, binds the views, requests the blocked list and then wires the two
 * buttons. The submit button calls showUserData, which asks the server with flag "0" and reveals
 * the preview panel. The block button calls blockUserData with flag "1" for the name shown in that
 * panel. Every request runs asynchronously through Retrofit, reads the raw body into a string and
 * branches on its JSON "status" field, and both list-loading paths append to the shared blockList.
 */
package com.app.naijaloving.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.naijaloving.R;
import com.app.naijaloving.adapter.BlockedListAdapter;
import com.app.naijaloving.model.BlockedList;
import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockMembersFragment extends Fragment {
    Button submit,block;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    String Userid,Username;
    EditText username,et_userid;
    RecyclerView recyclerView;
    LinearLayout linearblock;
    BlockedListAdapter adapter;
    TextView tv_name,tv_state,tv_country;
    String datausername,datauid,datacity,datacountry,Useridother;
    /**
     * Created once in intviews and only ever appended to, so entries from the initial load and
     * from later blocks accumulate in the same list.
     */
    ArrayList<BlockedList> blockList;
    String blocklistid,blocklistname;
    String otheruseridforblocklist;
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.block_members_fragment, container, false);
        context=inflater.getContext();
        // Order matters: Userid must be read before getBlocklist sends it, and intviews must run
        // first because the getBlocklist callback appends to blockList and sets an adapter on
        // recyclerView.
        getSharedPrefdata();
        intviews();
        getBlocklist();
        clickEvents();
        return view;
    }


    private void getSharedPrefdata() {
        pref=context.getSharedPreferences("MyPref",Context.MODE_PRIVATE);
        editor=pref.edit();
        // Userid is null when nothing was stored under "Userid", and it is passed to the requests
        // as it is.
        Userid=pref.getString("Userid",null);

    }
    private void intviews() {
        username=view.findViewById(R.id.et_username);
        submit=view.findViewById(R.id.btn_submit);
        block=view.findViewById(R.id.btn_block);
        linearblock=view.findViewById(R.id.linearblock);

        tv_name=view.findViewById(R.id.tv_name);
        tv_state=view.findViewById(R.id.tv_state);
        tv_country=view.findViewById(R.id.tv_country);

        recyclerView = view.findViewById(R.id.recyclerView);
        blockList=new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The preview panel with the block button stays hidden until a lookup succeeds.
        linearblock.setVisibility(View.GONE);

    }



    private void clickEvents()
    {

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Username=username.getText().toString();
                // Only the exact empty string is rejected, so a username made of spaces is still
                // sent to the server.
                if(Username.equals(""))
                {
                    Toast.makeText(getContext(), "Please enter username to block user", Toast.LENGTH_SHORT).show();
                }
                else{
                    showUserData();
                }

            }
        });

        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name comes from tv_name, the text filled by the last successful lookup, not
                // from the edit text, so the user who gets blocked is the one being previewed.
                Username=tv_name.getText().toString();
                blockUserData();

            }
        });




    }


    /**
     * Builds a fresh adapter over the shared blockList each time rather than updating an existing
     * adapter.
     */
    private void setList() {
        adapter = new BlockedListAdapter(blockList,context);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }



    private void getBlocklist()

    {
        final Call<ResponseBody> call = ApiFactory.getClient().create(Api.class).blockList(Userid);
        Log.e("url   .......","blockList: "+call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try
                {
                    // Retrofit gives a null body for non-2xx responses, so the resulting exception
                    // lands in the catch below and the list is left unchanged.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    // Lines are joined with the platform separator, which JSON parsing treats as
                    // whitespace, so the parsed result is the same as the raw body.
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                        out.append(newLine);
                    }
                    String result = out.toString();
                    Log.e("new api==>>>>>>", "onResponse: getContactsData"+result );


                    JSONObject obj=new JSONObject(result);

                    // The status is read as a string and compared case-insensitively, so "true"
                    // and "TRUE" both match; a missing "status" key throws and is caught below.
                    if(obj.getString("status").equalsIgnoreCase("true"))
                    {
                        JSONArray jsonArray=obj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject json=jsonArray.getJSONObject(i);

                            // A missing "username" or "other_user_id" in any entry throws and
                            // stops the loop, and setList is then skipped even for the entries
                            // already added.
                            blocklistname=json.getString("username");
                            blocklistid=json.getString("other_user_id");

                            BlockedList blockedUser = new BlockedList(blocklistname, blocklistid);

                            blockList.add(blockedUser);

                        }

                        // The adapter is attached only after the whole array has been parsed.
                        setList();

                    }
                    else if(obj.getString("status").equalsIgnoreCase("false"))
                    {

                        String msg=obj.getString("msg");

                    }


                } catch (Exception e) {
                    // Any parsing or reading failure is only printed, and the recycler view keeps
                    // whatever it showed before.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });

    }



    private void blockUserData()
    {
        // Same endpoint as showUserData, but with "1" as the third argument; the "data" in this
        // response is read as an array, whereas showUserData reads it as a single object.
        final Call<ResponseBody> call = ApiFactory.getClient().create(Api.class).blockUserData(Username, Userid, "1");
        Log.e("url.......", "blockUserData "+call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try
                {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                        out.append(newLine);
                    }
                    String result = out.toString();
                    Log.e("new api===>>>>>>", "onResponse: "+result );


                    JSONObject obj=new JSONObject(result);

                    if(obj.getString("status").equalsIgnoreCase("true"))
                    {
                        JSONArray jsonArray=obj.getJSONArray("data");
                        for (int i=0;i<jsonArray.length();i++)
                        {

                            JSONObject json=jsonArray.getJSONObject(i);
                            datausername=json.getString("username");
                            datauid=json.getString("other_user_id");
                            datacity=json.getString("city");
                            datacountry=json.getString("country");
                            // Hides the preview panel after a block, so a new lookup is needed
                            // before the block button shows again.
                            linearblock.setVisibility(View.GONE);
                            blocklistname=json.getString("username");
                            blocklistid=json.getString("other_user_id");

                            BlockedList blockedUser = new BlockedList(blocklistname, blocklistid);

                            // Nothing here checks for an entry with the same id, so each returned
                            // entry adds another row even if that member is already listed.
                            blockList.add(blockedUser);
                            // A new adapter is created and attached for every entry in the loop;
                            // with three entries the recycler view is reset three times.
                            adapter = new BlockedListAdapter(blockList,context);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            // The hidden panel's labels are overwritten with the values from the
                            // block response, so tv_name then holds the name the server returned.
                            tv_name.setText(datausername);
                            tv_state.setText(datacity);
                            tv_country.setText(datacountry);

                        }

                    }
                    else if(obj.getString("status").equalsIgnoreCase("false"))
                    {

                        String msg=obj.getString("msg");
                        // On a false status the server message is only logged; nothing is shown to
                        // the user.
                        Log.e("status false===>>>>>>", "onResponse: "+msg);

                    }


                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });

    }




    private void  showUserData()

    {
        // Flag "0" here makes the same endpoint return the member's details without blocking, as
        // the block button sends "1".
        final Call<ResponseBody> call = ApiFactory.getClient().create(Api.class).blockUserData(Username, Userid, "0");
        Log.e("url.......", "blockUserData " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try
                {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder out = new StringBuilder();
                    String newLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null)
                    {
                        out.append(line);
                        out.append(newLine);
                    }
                    String result = out.toString();
                    Log.e("new api===>>>>>>", "onResponse: "+result );

                    JSONObject obj=new JSONObject(result);



                    if(obj.getString("status").equalsIgnoreCase("true"))
                    {
                        // "data" must be a single object here; if it is an array, getJSONObject
                        // throws and the panel stays as it was.
                        JSONObject jsonobject = obj.getJSONObject("data");

                            datausername=jsonobject.getString("username");
                            // The id key in this response is "u_id", while the list and block
                            // responses use "other_user_id".
                            datauid=jsonobject.getString("u_id");
                            datacity=jsonobject.getString("city");
                            datacountry=jsonobject.getString("country");

                            tv_name.setText(datausername);
                            tv_state.setText(datacity);
                            tv_country.setText(datacountry);


                            // The panel is shown only on success; a later lookup that returns
                            // status false leaves the earlier user's details and the block button
                            // in place, so pressing block would still target that earlier user.
                            linearblock.setVisibility(View.VISIBLE);

                    }
                    else if(obj.getString("status").equalsIgnoreCase("false"))
                    {

                        String msg=obj.getString("msg");
                        Log.e("status false===>>>>>>", "onResponse: "+msg);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception is both printed and logged under the tag "one".
                    Log.e("one", "Exception: "+e );
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, " Fail,Please try again ", Toast.LENGTH_SHORT).show();
            }
        });

    }



}
