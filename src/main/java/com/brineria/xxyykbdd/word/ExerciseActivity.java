/*
 * Builds a paged vocabulary exercise screen from the JSON string held in
 * ExerciseCache.exerciseJson. initData parses it into ExerciseGroup objects, then initFragmentData
 * walks every group's questions in order, creating one fragment per question by its type string
 * and recording a matching text key in positionlist. The inner adapter serves pages by position,
 * reading the group and question indices back out of that key and handing them to the fragment's
 * load method before returning it. positionlist, mFragments and the page count are shared by the
 * activity and the adapter, so the adapter can only be used after initFragmentData has filled
 * them.
 */
package com.brineria.xxyykbdd.word;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.view.CustomViewPager;

import com.gyf.immersionbar.ImmersionBar;
import common.app.core.ExerciseCache;
import common.app.core.exercise.ExerciseGroup;
import common.app.core.exercise.Type1ExerciseFragment;
import common.app.core.exercise.Type2ExerciseFragment;
import common.app.core.exercise.Type3ExerciseFragment;
import common.app.core.exercise.Type4ExerciseFragment;
import common.app.core.exercise.Type5ExerciseFragment;
import common.app.core.exercise.Type6ExerciseFragment;
import common.app.core.fragment.BaseFragment;
import app.common.ui.widget.ToastUtils;
import common.json.core.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 词汇练习页
 */
@ContentView(R.layout.activity_word_detail)
public class ExerciseActivity  extends BaseActivity {
	@ViewInject(R.id.viewPager)
	public CustomViewPager viewPager;

	private ExerciseActivity.WordPagerAdapter myFragmentAdapter;
	private ArrayList<Fragment> mFragments;
	private List<ExerciseGroup> wordArrayList;


	/**
	 * Running total of questions across all non-empty groups; it becomes the pager's page count.
	 */
	private int fragment_length = 0;
	public Bundle bundle;
	private int _position;
	/**
	 * One key per question, in page order; the adapter looks up a page's key by its pager
	 * position.
	 */
	private List<String> positionlist = new ArrayList<>();


	@Override
	public void setListener() {

	}

	@Override
	public void initView() {
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public void initData() {
		bundle = getIntent().getExtras();
		String url = ExerciseCache.exerciseJson;
		// A null or empty cached JSON string stops setup after the toast, so viewPager never
		// receives an adapter.
		if(url==null||url.equals("")) {
			ToastUtils.showLongToast("数据错误！");
			return;
		}
		wordArrayList = JsonUtils.parseArray(url,ExerciseGroup.class);

		mFragments = new ArrayList<>();

		// Starting at group 0 means every parsed group is turned into pages.
		initFragmentData(0,wordArrayList);

	}

	/**
	 * Builds pages for groups from index num to the end of the list, then creates the adapter and
	 * attaches it to viewPager.
	 */
	public void initFragmentData(int num,List<ExerciseGroup> wordArrayList){
		for(int i =num;i<wordArrayList.size();i++){
			// Groups with null or empty question lists add no pages and no keys, but later keys
			// still use each group's original index: with group 0 empty and group 1 holding two
			// questions, the keys are 1_typeX_0 and 1_typeX_1 and the total is 2.
			if(wordArrayList.get(i).getQuestions()==null||wordArrayList.get(i).getQuestions().size()<=0)
				continue;
			fragment_length+=wordArrayList.get(i).getQuestions().size();
			for(int j=0;j<wordArrayList.get(i).getQuestions().size();j++){
				// The question type is compared as a string, such as "3", not as a number.
				String type = ((ExerciseGroup.Question) wordArrayList.get(i).getQuestions().get(j)).getType();
				// key format: <group index>_type<type>_<question index>
				positionlist.add(i+"_type"+type+"_"+j);
				BaseFragment wordFragment = null;

				if (type.equals("1")) {
					wordFragment = new Type1ExerciseFragment();
				} else if (type.equals("2")) {
					wordFragment = new Type2ExerciseFragment();
				} else if (type.equals("3")) {
					wordFragment = new Type3ExerciseFragment();
				} else if (type.equals("4")) {
					wordFragment = new Type4ExerciseFragment();
				} else if (type.equals("5")) {
					wordFragment = new Type5ExerciseFragment();
				} else if (type.equals("6")) {
					wordFragment = new Type6ExerciseFragment();
				}

				if (wordFragment != null) {
					mFragments.add(wordFragment);
				}
			}
		}

		// The adapter keeps its own references to the shared list of groups and fragments, and the
		// page count is fixed when it is created.
		myFragmentAdapter = new ExerciseActivity.WordPagerAdapter(wordArrayList,getSupportFragmentManager(),mFragments,fragment_length);
		viewPager.setAdapter(myFragmentAdapter);

	}

	@Override
	public void initImmersionBar() {
		// Places the toolbar below the status bar and switches the status bar to dark icons.
		ImmersionBar mImmersionBar = ImmersionBar.with(this);
		mImmersionBar.titleBar(R.id.toolbar);
		mImmersionBar.statusBarDarkFont(true);
		mImmersionBar.init();
	}

	/**
	 * 适配器
	 */
	public class WordPagerAdapter extends FragmentPagerAdapter{
		public int fragmentCount;
		public List<Fragment> fragments ;
		public List<ExerciseGroup> words;

		public WordPagerAdapter(List<ExerciseGroup> wordArrayList,FragmentManager fm, List<Fragment> fragments, int fragmentCount) {
			super(fm);
			this.fragmentCount = fragmentCount;
			this.fragments = fragments;
			words = wordArrayList;
		}

		@Override
		public int getCount() {
			return fragmentCount;
		}

		@Override
		public Fragment getItem(int position) {
			// For the key 2_type4_1, split("_") gives 2, type4 and 1, so load receives group 2 and
			// question 1 along with the page position and the total count; each cast depends on
			// the fragment at that index having been built for the same type.
			if (positionlist.get(position).contains("type1")) {
				Type1ExerciseFragment wordFragment = (Type1ExerciseFragment) fragments.get(position);
				wordFragment.load(words, Integer.parseInt(positionlist.get(position).split("_")[0]),Integer.parseInt(positionlist.get(position).split("_")[2]),position,fragmentCount);
				return wordFragment;
			} else if (positionlist.get(position).contains("type2")) {
				Type2ExerciseFragment wordFragment = (Type2ExerciseFragment) fragments.get(position);
				wordFragment.load(words, Integer.parseInt(positionlist.get(position).split("_")[0]),Integer.parseInt(positionlist.get(position).split("_")[2]),position,fragmentCount);
				return wordFragment;
			} else if (positionlist.get(position).contains("type3")) {
				Type3ExerciseFragment wordFragment = (Type3ExerciseFragment) fragments.get(position);
				wordFragment.load(words, Integer.parseInt(positionlist.get(position).split("_")[0]),Integer.parseInt(positionlist.get(position).split("_")[2]),position,fragmentCount);
				return wordFragment;
			} else if (positionlist.get(position).contains("type4")) {
				Type4ExerciseFragment wordFragment = (Type4ExerciseFragment) fragments.get(position);
				wordFragment.load(words, Integer.parseInt(positionlist.get(position).split("_")[0]),Integer.parseInt(positionlist.get(position).split("_")[2]),position,fragmentCount);
				return wordFragment;
			} else if (positionlist.get(position).contains("type5")) {
				Type5ExerciseFragment wordFragment = (Type5ExerciseFragment) fragments.get(position);
				wordFragment.load(words, Integer.parseInt(positionlist.get(position).split("_")[0]),Integer.parseInt(positionlist.get(position).split("_")[2]),position,fragmentCount);
				return wordFragment;
			} else if (positionlist.get(position).contains("type6")) {
				Type6ExerciseFragment wordFragment = (Type6ExerciseFragment) fragments.get(position);
				wordFragment.load(words, Integer.parseInt(positionlist.get(position).split("_")[0]),Integer.parseInt(positionlist.get(position).split("_")[2]),position,fragmentCount);
				return wordFragment;
			}

			// Reached only when the key holds none of the six type markers.
			return null;
		}
	}

}
