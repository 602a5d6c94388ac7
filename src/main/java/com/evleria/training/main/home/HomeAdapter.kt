/*
 * Feeds a home-screen RecyclerView from one mixed list of items, choosing a row kind for each item
 * by its runtime type. setDatas replaces the list and redraws. getItemViewType maps each element
 * to one of the companion's view-type ids, and onCreateViewHolder inflates the matching layout and
 * holder. onBindViewHolder then fills that holder, checking both the item type and the holder
 * class. A nested list becomes an announcement banner and Central a navigation row, ExamPlanTitle
 * and OnlineCourseTitle share one title layout, and ExamPlan and Course rows load cover images
 * through Glide.
 */
package com.evleria.training.main.home

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evleria.training.R
import com.evleria.training.bean.Announce
import com.evleria.training.bean.Course
import com.evleria.training.bean.ExamPlan
import com.evleria.training.controller.HomeViewModel
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

class HomeAdapter(recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        // 公告
        @JvmStatic
        val announces = 0
        // 练习
        @JvmStatic
        val examPlans = 2
        // 课程
        @JvmStatic
        val onlineCourses = 3
        // 导航栏
        @JvmStatic
        val central = 5
        // 练习标题
        @JvmStatic
        val examPlanTitle = 6
        // 课程标题
        @JvmStatic
        val onlineCoursesTitle = 7
    }

    /**
     * Backing list in display order; elements may be of any type, and each one's row kind is
     * chosen from its class.
     */
    var lists: MutableList<Any> = ArrayList()

    private val mContext: Context

    init {
        // Context of the RecyclerView, used by the inflater for every row layout.
        mContext = recyclerView.context
    }

    /**
     * Copies the given elements into lists instead of keeping the caller's list, so later changes
     * to the argument do not reach the adapter; notifyDataSetChanged then redraws all rows because
     * no finer change is known.
     */
    fun setDatas(list: ArrayList<Any>) {
        lists.clear()
        lists.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Example: [announce list, Central, ExamPlanTitle, ExamPlan, ExamPlan, OnlineCourseTitle,
     * Course] gives 0, 5, 6, 2, 2, 7, 3. Any mutable list counts as the announcement block,
     * whatever its elements are.
     */
    override fun getItemViewType(position: Int): Int {
        if (lists[position] is MutableList<*>) {
            return announces
        } else if (lists[position] is HomeViewModel.Central) {
            return central
        } else if (lists[position] is HomeViewModel.ExamPlanTitle) {
            return examPlanTitle
        } else if (lists[position] is ExamPlan) {
            return examPlans
        } else if (lists[position] is HomeViewModel.OnlineCourseTitle) {
            return onlineCoursesTitle
        } else if (lists[position] is Course) {
            return onlineCourses
        }
        // An element of no known type falls back to the announcement type; it gets an
        // AnnounceHolder, and onBindViewHolder leaves that row unfilled because the element is not
        // a list.
        return announces
    }

    /**
     * Both title types inflate the same layout into TitleHolder; the final branch covers examPlans
     * and any id not matched above.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == announces) {
            val itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_home_announces, parent, false)
            AnnounceHolder(itemView)
        } else if (viewType == central) {
            val itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_home_central, parent, false)
            CentralHolder(itemView)
        } else if (viewType == onlineCoursesTitle) {
            val itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_home_title, parent, false)
            TitleHolder(itemView)
        } else if (viewType == onlineCourses) {
            val itemView =
                LayoutInflater.from(mContext).inflate(R.layout.item_home_course, parent, false)
            CourseHolder(itemView)
        } else if (viewType == examPlanTitle) {
            val itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_home_title, parent, false)
            TitleHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_home_examplans, parent, false)
            ExamPlansHolder(itemView)
        }
    }

    override fun getItemCount(): Int {
        return lists.size
    }

    /**
     * Each branch needs both the item type and the holder class to match, so a pairing that the
     * view-type mapping did not produce is skipped rather than cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = lists[position]
        if (item is List<*> && holder is AnnounceHolder) {
            // 公告栏
            Log.e("smallc", item.toString())
            // The list's elements are taken as Announce objects; every bind builds a new
            // BannerSAdapter and indicator, and start() then runs the banner.
            holder.banner.setAdapter(BannerSAdapter(item as List<Announce>))
                .setIndicator(CircleIndicator(holder.banner.context)).start()
        } else if (item is HomeViewModel.ExamPlanTitle && holder is TitleHolder) {
            // 练习计划 标题
            holder.tv_title.text = item.title
            holder.tv_count.text = item.size.toString()
            // The tag records which title this shared TitleHolder row shows: 2 for exam plans
            // here, 1 for courses below.
            holder.root_ll.tag = 2
        } else if (item is ExamPlan && holder is ExamPlansHolder) {
            // 练习计划 内容
            holder.title_tv.text = item.title
            holder.desc_tv.text = item.type
            // The plan id, exam user id and paper title are stored on the row under separate keys,
            // so one view carries all three.
            holder.ll_root.setTag(R.id.id1, item.id)
            holder.ll_root.setTag(R.id.examid, item.examUserId)
            holder.ll_root.setTag(R.id.exam_title, item.paperTitle)
            holder.time_tv.text = item.createDate
            Log.e("smallc", "练习类型：【" + item.type + "】时间：【" + item.createDate + "】")
            holder.cover_iv.visibility = View.GONE
            Glide.with(holder.cover_iv.context)
                .load("https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=3225163326,3627210682&fm=26&gp=0.jpg")
                .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                .into(holder.cover_iv)
        } else if (item is HomeViewModel.OnlineCourseTitle && holder is TitleHolder) {
            // 课程标题
            holder.tv_title.text = item.title
            holder.tv_count.text = item.size.toString()
            holder.root_ll.tag = 1
        } else if (item is Course && holder is CourseHolder) {
            // 课程内容
            holder.title_tv.text = item.title
            holder.desc_tv.text = item.description
            val transformation: Transformation<Bitmap> = MultiTransformation(
                CenterCrop(),
                RoundedCorners(10)
            )
            // item.cover is appended as a path to a fixed server base to form the image address.
            Glide.with(holder.cover_iv.context).load("http://training.example:9092" + item.cover)
                .transform(transformation).into(holder.cover_iv)
            // The course id is kept as the row's plain tag, unlike the keyed tags on exam plan
            // rows.
            holder.ll_root.tag = item.id
            Log.e("smallc", "课程ID:[" + item.id + "]")
        }
    }

    /**
     * 练习计划 信息描述
     */
    inner class ExamPlansHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are found once per holder in init, so rebinding a recycled row does no lookups.
         */
        val ll_root: LinearLayout
        val cover_iv: ImageView
        val title_tv: TextView
        val desc_tv: TextView
        val time_tv: TextView

        init {
            ll_root = itemView.findViewById(R.id.ll_root)
            cover_iv = itemView.findViewById(R.id.cover_iv)
            title_tv = itemView.findViewById(R.id.title_tv)
            desc_tv = itemView.findViewById(R.id.desc_tv)
            time_tv = itemView.findViewById(R.id.time_tv)
            ll_root.setOnClickListener { view: View? -> }
        }
    }


    /**
     * 课程 信息描述
     */
    inner class CourseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ll_root: LinearLayout
        val cover_iv: ImageView
        val desc_tv: TextView
        val title_tv: TextView

        /**
         * Same single lookup as ExamPlansHolder; all four ids must exist in item_home_course.
         */
        init {
            ll_root = itemView.findViewById(R.id.ll_root)
            cover_iv = itemView.findViewById(R.id.cover_iv)
            desc_tv = itemView.findViewById(R.id.desc_tv)
            title_tv = itemView.findViewById(R.id.title_tv)
            ll_root.setOnClickListener { view: View? -> }
        }
    }

    /**
     * 导航栏
     */
    inner class CentralHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looks up the three tab views of item_home_central and gives each a click listener; this
         * row has no per-item data to bind.
         */
        init {
            itemView.findViewById<LinearLayout>(R.id.tab2).setOnClickListener { view: View? -> }
            itemView.findViewById<LinearLayout>(R.id.tab3).setOnClickListener { view: View? -> }
            itemView.findViewById<LinearLayout>(R.id.tab4).setOnClickListener { view: View? -> }
        }
    }

    /**
     * 课程、练习 标题
     */
    inner class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title: TextView
        val tv_count: TextView
        val root_ll: LinearLayout

        init {
            tv_title = itemView.findViewById(R.id.tv_title)
            tv_count = itemView.findViewById(R.id.tv_count)
            root_ll = itemView.findViewById(R.id.root_ll)
            // Before any bind, each text view shows whatever its layout tag holds; that tag has to
            // be a CharSequence or null for the cast to succeed.
            tv_title.text = tv_title.tag as CharSequence?
            tv_count.text = tv_count.tag as CharSequence?
            root_ll.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                }
            })
        }
    }

    /**
     * 公告栏
     */
    inner class AnnounceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Typed with Announce and BannerSAdapter so that the setAdapter call in onBindViewHolder
         * accepts a BannerSAdapter built from announcements.
         */
        var banner: Banner<Announce, BannerSAdapter>

        init {
            banner = itemView.findViewById(R.id.banner)
        }
    }
}
