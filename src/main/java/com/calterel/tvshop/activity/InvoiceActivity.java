/*
 * Shows either the services history or the sell history in one list, chosen by the "token" intent
 * extra and read from the lists held statically in History_Activity. onCreate calls setheader
 * before initrecy because initrecy writes the title into the TextView that setheader binds. Typing
 * in the search box filters by service id or selling id, ignoring case, and passes the filtered
 * copy to whichever adapter initrecy created. In services mode, tapping a bill opens
 * Address_Details with that service's id and charge.
 */
package com.calterel.tvshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterel.tvshop.R;
import com.calterel.tvshop.adapter.InvoiceAdapter;
import com.calterel.tvshop.adapter.ServicesAdapter;
import com.calterel.tvshop.model.GetServices;
import com.calterel.tvshop.model.Invoice;

import java.util.ArrayList;
import java.util.List;

public class InvoiceActivity extends AppCompatActivity {
    ImageView img_footer_notification;
    ImageView img_header_home, img_header_profile, img_header_history;
    RecyclerView rv_invoice;
    Context context;
    InvoiceAdapter invoiceAdapter;
    ServicesAdapter servicesAdapter;
    String top_name;
    TextView textView_name;
    EditText editText_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        context = InvoiceActivity.this;
        Intent i = getIntent();
        // A value of "services" (any case) selects the services history and any other value the
        // sell history. The same string is checked again on every search edit.
        top_name = i.getStringExtra("token");
        setheader();
        initrecy();

    }

    void initrecy() {
        rv_invoice = findViewById(R.id.rv_invoice);
        rv_invoice.setLayoutManager(new LinearLayoutManager(this));
        if (top_name.equalsIgnoreCase("services")) {
            // Address_Details receives the mode "services", the tapped entry's service id as "id"
            // and its charge as "totalamount".
            servicesAdapter = new ServicesAdapter(context, History_Activity.dataservices, new ServicesAdapter.getserveicesBill() {
                @Override
                public void servicesbill(List<GetServices.dataservices> datalist, int position) {
                    Intent i = new Intent(context, Address_Details.class);
                    i.putExtra("token", "services");
                    i.putExtra("id", datalist.get(position).getServiceId());
                    i.putExtra("totalamount", datalist.get(position).getServiceCharge());
                    context.startActivity(i);
                }
            });
            rv_invoice.setAdapter(servicesAdapter);
            textView_name.setText("Services History");
        } else {
            textView_name.setText("Sell History");
            // Only this branch creates invoiceAdapter, and only the services branch creates
            // servicesAdapter. That is why the search handler picks its filter with the same flag.
            invoiceAdapter = new InvoiceAdapter(History_Activity.databeens, InvoiceActivity.this);
            rv_invoice.setAdapter(invoiceAdapter);
        }
    }

    void setheader() {
        editText_search = findViewById(R.id.search_history);
        img_footer_notification = findViewById(R.id.img_footer_notification);
        img_header_home = findViewById(R.id.img_header_home);
        img_header_profile = findViewById(R.id.img_header_profile);
        img_header_history = findViewById(R.id.img_header_history);
        textView_name = findViewById(R.id.text_name);

        img_footer_notification.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(InvoiceActivity.this, NotificationActivity.class);
                startActivity(i);

            }
        });
        img_header_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(InvoiceActivity.this, HomeActivity.class);
                startActivity(i);

            }
        });
        img_header_profile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(InvoiceActivity.this, ProfileActivity.class);
                startActivity(i);

            }
        });
        img_header_history.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(InvoiceActivity.this, History_Activity.class);
                startActivity(i);

            }
        });

        // Each edit filters again from the full source list, not from the previous result, so
        // deleting characters widens the match. An empty box matches every entry, since every id
        // contains the empty string.
        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (top_name.equalsIgnoreCase("services")){
                    Servicesfilter(editable.toString());
                }else {
                    filter(editable.toString());
                }

            }
        });
    }

    /**
     * This is a substring match on the lowercased selling id: searching "ab" keeps "AB12" and
     * "xab" but not "A1B". The method only reads History_Activity.databeens, and the adapter
     * receives a new list.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase();
        ArrayList<Invoice.databeen> filterdNames = new ArrayList<>();
        for (Invoice.databeen s : History_Activity.databeens) {
            //if the existing elements contains the search input
            if (s.getSellingId().toLowerCase().contains(charText)) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }
        //calling a method of the adapter class and passing the filtered list
        invoiceAdapter.filterList(filterdNames);
    }

    /**
     * Applies the same matching as filter to the service ids in History_Activity.dataservices and
     * hands the result to servicesAdapter.
     */
    public void Servicesfilter(String charText) {
        charText = charText.toLowerCase();
        ArrayList<GetServices.dataservices> filterdNames = new ArrayList<>();
        for (GetServices.dataservices s : History_Activity.dataservices) {
            //if the existing elements contains the search input
            if (s.getServiceId().toLowerCase().contains(charText)) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }
        //calling a method of the adapter class and passing the filtered list
        servicesAdapter.filterList(filterdNames);
    }
}
