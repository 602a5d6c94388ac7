/*
 * Supplies ViewPager2 with one answer fragment per exam question, choosing the fragment class from
 * the question's type code. It also keeps a position-to-fragment map so callers can reach the
 * IExamAnswer behind a page. createFragment fills the map as pages are built, and getFragment
 * reads it, falling back to a fragment-manager lookup by tag when the map has no entry. setList
 * replaces the question list and redraws, so getItem, createFragment and getItemCount all read the
 * list last set.
 */
package com.evleria.training.exam.answer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.evleria.training.bean.ExamQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionFragmentAdapter extends FragmentStateAdapter {

    private List<ExamQuestion> list = new ArrayList<>();
    /**
     * Filled only by createFragment and never pruned, so a page that is built again overwrites its
     * own entry.
     */
    private HashMap<Integer, IExamAnswer> map = new HashMap<>();
    private FragmentManager fragmentManager;

    public QuestionFragmentAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        fragmentManager = fragmentActivity.getSupportFragmentManager();
        list.clear();
        map.clear();
    }

    public void setList(List<ExamQuestion> data) {
        // Keeps the caller's list object itself, so later changes to that list are seen here
        // without another call.
        this.list = data;
        notifyDataSetChanged();
    }

    public ExamQuestion getItem(int position){
        return list.get(position);
    }

    /**
     * Returns the fragment last created for this page; a page the system restored after the
     * activity was recreated is found by the tag FragmentStateAdapter gives it. Null if the page
     * has not been created yet.
     */
    public IExamAnswer getFragment(int position){
        IExamAnswer fragment = null;
        if(map.containsKey(position)){
            fragment = map.get(position);
        }else{
            fragment = (IExamAnswer) fragmentManager.findFragmentByTag("f" + position);
        }
        return fragment;
    }

    @Override
    public Fragment createFragment(int position) {
        ExamQuestion question = list.get(position);
        int qType = question.getQuestionType();
        Fragment fragment = null;
        // Type 2 is multi-choice, 3 judge, 4 fill-in, and 5 or 6 share the answer fragment; any
        // other code falls to single choice, so a question of type 0 or 7 gets a
        // SingleOptionFragment.
        if(qType == 2){
            fragment = MultiOptionFragment.newInstance(position);
        }else if(qType == 3){
            fragment = JudgeOptionFragment.newInstance(position);
        }else if(qType == 4){
            fragment = FillOptionFragment.newInstance(position);
        }else if(qType == 5 || qType == 6){
            fragment = AnswerOptionFragment.newInstance(position);
        }else{
            fragment = SingleOptionFragment.newInstance(position);
        }
        // The cast requires every fragment class chosen above to implement IExamAnswer; otherwise
        // it throws ClassCastException.
        map.put(position, (IExamAnswer) fragment);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
