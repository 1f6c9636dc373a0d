/*
 * Feeds the inventory list, one row per entry of the account's inventory data array. Each row
 * shows name, amount, an equipped marker and the joined attributes. The AccountData reference is
 * taken once from the owning view's account in the constructor, and every row reads through it.
 */
package com.taldavik.tb.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.datahandler.AccountData;

public class InventoryAdapter extends BaseAdapter {
    /**
     * Because it is cached here, a different AccountData later returned by getAccountData is not
     * seen, while changes inside this one are.
     */
    AccountData accountData = null;
    Context context = null;
    final InventoryView owner;

    public InventoryAdapter(InventoryView owner, Context context){
        this.owner = owner;
        accountData = owner.account.getAccountData();
        this.context = context;
    }
    @Override
    public int getCount() {
        // The array is read on each call, so after notifyDataSetChanged the count follows a
        // replaced data array.
        return accountData.inventory.data.length;
    }
    @Override
    public Object getItem(int position) {
        return accountData.inventory.data[position];
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; inflating with a null parent ignores the layout's root layout
        // params.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_item, null);
        ((TextView) convertView.findViewById(R.id.TextView_Name)).setText(accountData.inventory.data[position].name);
        ((TextView) convertView.findViewById(R.id.TextView_Number)).setText(""+ accountData.inventory.data[position].amount);

        TextView textView = (TextView) convertView.findViewById(R.id.TextView_Attribute);
        TextView textViewEquip = (TextView) convertView.findViewById(R.id.TextView_Equip);
        // placeId 0 gets the equipped label. Other rows get empty text so a recycled row does not
        // keep an old marker.
        if(accountData.inventory.data[position].placeId == 0){
            textViewEquip.setText(owner.account.getStringCache().equipped);
        }else{
            textViewEquip.setText("");
        }
        // Attributes are joined with no separator, so entries "a" and "b" show as "ab"; an empty
        // array gives empty text.
        String attribute = new String();
        for (int i=0;i<accountData.inventory.data[position].attributes.length;i++){
            attribute += accountData.inventory.data[position].attributes[i];
        }
        textView.setText(attribute);
        return convertView;
    }
}
