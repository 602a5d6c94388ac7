package com.evleria.training.practice.daily;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.evleria.training.bean.ExamQuestion;
import com.evleria.training.exam.answer.IExamAnswer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves one ViewPager2 page per ExamQuestion and keeps the answer fragment of each page reachable
 * by position. createFragment picks the fragment type from the question's type code and records it
 * in a position-keyed map; getFragment reads that map first and otherwise asks the FragmentManager
 * for the page by tag.
 */
public class DailyQuestionFragmentAdapter extends FragmentStateAdapter {

    /**
     * Holds the list passed to setList by reference, so later changes to the caller's list show up
     * here.
     */
    private List<ExamQuestion> list = new ArrayList<>();
    /**
     * Fragments created in this adapter instance, keyed by page position; entries are overwritten
     * when a page is created again.
     */
    private HashMap<Integer, IExamAnswer> map = new HashMap<>();
    private FragmentManager fragmentManager;

    public DailyQuestionFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        fragmentManager = fragmentActivity.getSupportFragmentManager();
        this.list.clear();
        this.map.clear();
    }

    public void setList(List<ExamQuestion> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public ExamQuestion getItem(int position){
        return list.get(position);
    }

    public IExamAnswer getFragment(int position){

        if(map.containsKey(position)){
            return map.get(position);
        }
        // A page restored after the activity was recreated carries FragmentStateAdapter's tag.
        return (IExamAnswer) fragmentManager.findFragmentByTag("f" + position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        //1 单选题 2 多选题 3 判断题
        int type = list.get(position).getQuestionType();
        Fragment fragment ;
        // Type 2 gives a multiple-choice page and 3 a true/false page; 1 and any other value fall
        // back to the single-choice page.
        switch (type) {
            case 2:
                fragment = DailyMultiOptionFragment.newInstance(position);
                break;
            case 3:
                fragment = DailyJudgeOptionFragment.newInstance(position);
                break;
            case 1:
            default:
                fragment = DailySingleOptionFragment.newInstance(position);
                break;
        }
        // The cast requires every page fragment to implement IExamAnswer, or a ClassCastException
        // is thrown here.
        map.put(position, (IExamAnswer) fragment);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
