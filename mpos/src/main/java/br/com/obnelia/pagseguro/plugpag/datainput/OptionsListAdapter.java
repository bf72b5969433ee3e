/*
 * Shows an array of option strings as a RecyclerView list and reports the index of a tapped row to
 * OptionsListClickListener. Rows are inflated from item_option, bound by writing the string at
 * their position into the text view, and given a click listener on the container. The adapter
 * keeps the array it was given, so the item count and texts follow that array.
 */
package br.com.obnelia.pagseguro.plugpag.datainput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.telnelin.mpos.R;

public class OptionsListAdapter extends RecyclerView.Adapter<OptionsListAdapter.OptionViewHolder> {

    private String[] mOptionList;
    private LayoutInflater mInflater;
    private OptionsListClickListener mOnClickListener;
    private Context mContext;

    /**
     * The array must not be null, because getItemCount reads its length directly.
     */
    public OptionsListAdapter(Context context, String[] optionList, OptionsListClickListener onClickListener) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mOptionList = optionList;
        mOnClickListener = onClickListener;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row's layout params, while
        // RecyclerView attaches the view itself.
        View view = mInflater.inflate(R.layout.item_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, final int position) {
        holder.textView.setText(mOptionList[position]);

        // The listener is replaced on every bind, so a recycled holder reports the position it was
        // last bound to; for example, a row bound at 2 reports 2 until it is rebound.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOptionList.length;
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View container;

        public OptionViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview_option_item);
            // The container view in item_option must be a LinearLayout, or this cast throws
            // ClassCastException.
            container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }
}
