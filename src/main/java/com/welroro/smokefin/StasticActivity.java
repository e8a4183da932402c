/*
 * Fragment that lists statistics rows for one period, picked by the TYPE and TIMESTAMP arguments,
 * and shows the period header with the summed count and spending. Tapping a row opens this same
 * destination again with that row's type and timestamp, drilling down level by level until hour
 * rows, which do not open further. The back button pops one level. In the day view a long press
 * offers to delete that cigarette and then reloads the list.
 */
package com.welroro.smokefin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welroro.smokefin.classes.StatItem;
import com.welroro.smokefin.classes.StatisticsAdapter;

import java.util.Calendar;
import java.util.List;

public class StasticActivity extends Fragment implements StatisticsAdapter.OnStatItemClick, StatisticsAdapter.OnStatItemLongClick {
    RecyclerView rvStat;
    List<StatItem> statItemList;
    int type;
    /**
     * Any instant inside the period to show; it defaults to now when the argument is missing.
     */
    long timeStamp;

    public static final String TIMESTAMP = "TIMESTAMP";
    public static final String TYPE = "TYPE";


    /**
     * The framework recreates fragments through this no-argument constructor, so state must come
     * from the arguments.
     */
    public StasticActivity() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the container's context, so a container must be passed in.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.activity_stastic, container, false);

        rvStat = view.findViewById(R.id.rvStat);

        // Arguments must be set; missing keys fall back to the year view of the current time.
        type = getArguments().getInt(StasticActivity.TYPE, StatItem.TYPE_YEAR);
        timeStamp = getArguments().getLong(StasticActivity.TIMESTAMP, Calendar.getInstance().getTimeInMillis());

        loadData(view);

        view.findViewById(R.id._btnBack).setOnClickListener((view1) -> {
            NavController controller = NavHostFragment.findNavController(this);
            controller.popBackStack();
        });

        return view;
    }

    /**
     * Rebuilds the list, adapter, header and totals from the database; it is called on creation
     * and again after each deletion.
     */
    private void loadData(View view) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);

        TextView headerStat = view.findViewById(R.id.tvCurrentStat);

        switch (type) {
            case StatItem.TYPE_YEAR:
                statItemList = SQLHelper.getInstance(getContext()).getYearList(calendar);
                headerStat.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                break;
            case StatItem.TYPE_MONTH:
                statItemList = SQLHelper.getInstance(getContext()).getMonthStats(calendar);
                headerStat.setText(Utils.getMonth(calendar.get(Calendar.MONTH)));
                break;
            case StatItem.TYPE_DAY:
                statItemList = SQLHelper.getInstance(getContext()).getDayStat(calendar);
                headerStat.setText(Utils.getDayMonthYear(calendar));
                break;
            case StatItem.TYPE_WEEK:
                statItemList = SQLHelper.getInstance(getContext()).getWeekStats(calendar);
                headerStat.setText(Utils.getWeek(calendar));
                break;
        }

        // long clicks (deleting) are only offered in the day view
        StatisticsAdapter adapter = new StatisticsAdapter(statItemList, getContext(), this, type == StatItem.TYPE_DAY ? this : null);
        rvStat.setLayoutManager(new LinearLayoutManager(getContext()));
        rvStat.setAdapter(adapter);


        // Totals are summed over the rows shown: a row of 3 cigarettes costing 1.5 and one of 2
        // costing 1.0 give 5 and 2.5.
        int count = 0;
        float price = 0;
        for (StatItem statItem : statItemList) {
            count += statItem.getCount();
            price += statItem.getPrice();
        }

        TextView tvTotalCount = view.findViewById(R.id.tvTotalCount);
        tvTotalCount.setText(String.format(getString(R.string.count_cig_short), count));

        TextView tvTotalPrice = view.findViewById(R.id.tvTotalPrice);
        tvTotalPrice.setText(Utils.getMoneyString(price));
    }

    @Override
    public void onStatItemClickListener(StatItem statItem) {
        // single cigarettes have no deeper level to open
        if(statItem.getType() == StatItem.TYPE_HOUR) {
            return;
        }

        // Each drill-down pushes a new back stack entry, so popBackStack in the back button
        // returns to the previous level.
        StasticActivityDirections.ActionStasticActivitySelf action = StasticActivityDirections.actionStasticActivitySelf()
                .setTIMESTAMP(statItem.getTimeStamp())
                .setTYPE(statItem.getType());

        NavController navController = NavHostFragment.findNavController(this);
        navController.navigate(action);

    }


    @Override
    public void onStatItemLongClickListener(StatItem statItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
        builder.setMessage(R.string.delete_cigarette);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion is keyed on the row's timestamp; the list and totals are then rebuilt
                // on the current view from getView().
                SQLHelper.getInstance(getContext()).deleteCigarette(statItem.getTimeStamp());
                loadData(getView());
            }
        });
        // Choosing no only closes the dialog.
        builder.setNegativeButton(R.string.no, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
