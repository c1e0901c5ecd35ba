package com.renvatia.news.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small fragment that shows its position number as black text. getInstance puts the position in
 * the arguments, which the system keeps when it recreates the fragment.
 */
public class ItemFragment extends Fragment {
    private int taskid;
    public static ItemFragment getInstance(int position){
        ItemFragment itemFragment=new ItemFragment();

        Bundle args=new Bundle();
        args.putInt("taskid",position);
        itemFragment.setArguments(args);
        return itemFragment;
}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Text view built in code without a layout; its content is the taskid given to
        // getInstance.
        taskid=getArguments().getInt("taskid");
        TextView mTextView = new TextView(getActivity());
        Log.d("11",""+taskid);
        mTextView.setText("" + taskid);
        mTextView.setTextColor(Color.BLACK);
        Log.d("testfragment","testfragment+++++++++++++++++++++++++++++");
        return mTextView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
