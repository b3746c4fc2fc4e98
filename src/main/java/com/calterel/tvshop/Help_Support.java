/*
 * Shows help and support entries in a vertical list fetched from the server. onCreate inflates the
 * layout and sets up the RecyclerView with a linear layout manager. It then requests the help data
 * for the stored user. The success callback parses the JSON reply with Gson into Help_model and
 * installs a fresh Help_Adapter over its list.
 */
package com.calterel.tvshop;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calterel.tvshop.adapter.Help_Adapter;
import com.calterel.tvshop.model.Help_model;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.Utils;
import com.calterel.tvshop.util.serverListener;

import java.util.ArrayList;
import java.util.List;

public class Help_Support extends AppCompatActivity {
    RecyclerView recyclerView;
    Context context;
    /**
     * Starts empty and is replaced wholesale by the parsed list on each successful reply.
     */
    List<Help_model.datahelp>datahelps=new ArrayList<>();
    Help_Adapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help__support);
        context=this;

        // Must run before getHelp so that recyclerView is assigned by the time the reply's
        // callback sets the adapter.
        initrecy();

        getHelp();
    }


void initrecy(){
    recyclerView=findViewById(R.id.recyler_suppport);
    RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
}
    void  getHelp(){
        Helper.getServerCall(context, Helper.getClient().getHelp(Utils.getUser(context).getUserId(),"YOUR_API_KEY"), new serverListener() {
            @Override
            public void onSuccess(String response) {
                GsonBuilder gsonBuilder=new GsonBuilder();
                Gson gson=gsonBuilder.create();
                Help_model help_model=gson.fromJson(response,Help_model.class);
                datahelps =help_model.getDataList();
                adapter=new Help_Adapter(context,datahelps);
                recyclerView.setAdapter(adapter);
            }
        });


    }

}
