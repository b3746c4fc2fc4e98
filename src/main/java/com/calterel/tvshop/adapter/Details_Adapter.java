/*
 * Lists saved addresses in a RecyclerView with edit, delete and a radio button on each row, and
 * lets one row be chosen as the selected address. Edit and delete clicks hand the whole list and
 * the row position to the caller's callbacks. A radio click records the row in
 * lastSelectedPosition, rebinds every row so only that one is checked, and passes the row's
 * address id to onbuttonclick.selectaddress. Before any radio click, row 0 shows as checked.
 */
package com.calterel.tvshop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calterel.tvshop.R;
import com.calterel.tvshop.model.Add_Details;

import java.util.ArrayList;
import java.util.List;

public class Details_Adapter extends RecyclerView.Adapter<Details_Adapter.MyViewHolder> {
    Context context;
    List<Add_Details.Adddetails> list = new ArrayList<>();
    oneditvalue oneditvalue;
    ondeletevalue ondeletevalue;
    onbuttonclick onbuttonclick;
    /**
     * Adapter position of the last radio click; stays -1 until a click sets it.
     */
    private int lastSelectedPosition = -1;
    /**
     * Until the first radio click sets this flag, row 0 is checked; after it every bind checks
     * only lastSelectedPosition.
     */
    boolean isclick = false;

    public Details_Adapter(Context activity, List<Add_Details.Adddetails> list, oneditvalue oneditvalue, ondeletevalue ondeletevalue, onbuttonclick onbuttonclick) {
        this.context = activity;
        this.list = list;
        this.oneditvalue = oneditvalue;
        this.ondeletevalue = ondeletevalue;
        this.onbuttonclick = onbuttonclick;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_details, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Address id shared by all rows: each bind writes the first item's id here, and a radio click
     * writes the clicked row's id just before reporting it.
     */
    String AddressID;

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final Add_Details.Adddetails details = list.get(position);

        holder.address.setText(details.getStreetAddress1());
        holder.name.setText(details.getFullName());
        holder.contact.setText(details.getContactNumber());
        AddressID = list.get(0).getAddressId();
        holder.mainaddress.setText(details.getCity() + " , " + details.getState() + "," + details.getCountry());

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oneditvalue.editingvalue(list, position);
            }
        });

        holder.delete_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ondeletevalue.ondelete(list, position);
            }
        });

        // The checked state is set on every bind because a recycled holder keeps the radio state
        // of the row it showed before.
        if (!isclick) {
            holder.button.setChecked(position == 0);
        } else {
            holder.button.setChecked(lastSelectedPosition == position);
        }

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressID = "";
                AddressID = details.getAddressId();
                // getAdapterPosition gives the row's current position rather than the one captured
                // at bind, and returns -1 while layout updates are pending, in which case no row
                // ends up checked.
                lastSelectedPosition = holder.getAdapterPosition();
                isclick = true;
                // Rebinding all rows clears the check on the previous choice; for example,
                // clicking row 2 after row 0 unchecks row 0 and checks row 2.
                notifyDataSetChanged();
                onbuttonclick.selectaddress(AddressID);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, address, contact, mainaddress;
        ImageView imageView, delete_data;
        RadioButton button;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.get_name);
            address = itemView.findViewById(R.id.get_address);
            contact = itemView.findViewById(R.id.get_contact);
            mainaddress = itemView.findViewById(R.id.get_mainaddress);
            imageView = itemView.findViewById(R.id.edit_data);
            delete_data = itemView.findViewById(R.id.delete_data);
            button = itemView.findViewById(R.id.radiobutton);
        }
    }

    /**
     * Edit and delete callbacks receive the adapter's own list and the clicked row's position, so
     * the caller can read or remove that entry and then notify the adapter.
     */
    public interface oneditvalue {
        void editingvalue(List<Add_Details.Adddetails> data, int position);
    }

    public interface ondeletevalue {
        void ondelete(List<Add_Details.Adddetails> data, int position);
    }

    public interface onbuttonclick {
        void selectaddress(String data);
    }

}
