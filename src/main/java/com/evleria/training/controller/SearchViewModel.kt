/*
 * Keeps per-mode search history, a flag for showing the history panel and the current keyword as
 * LiveData. init picks the storage key through searchType, then loads the set saved under that
 * key. updateHR and clearHIstoryRecord write the set back through SpUtils and republish it, so
 * observers see what was just stored.
 */
package com.evleria.training.controller

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evleria.training.utils.SpUtils

class SearchViewModel : ViewModel() {


    /**
     * Storage key for the current mode; it stays "library" until searchType picks another.
     */
    var sptype="library"

    private val _historyRecord:MutableLiveData<HashSet<String>> = MutableLiveData()
    val historyRecord:LiveData<HashSet<String>> =_historyRecord

    private val _status:MutableLiveData<Boolean> = MutableLiveData()
    val status:LiveData<Boolean> = _status

    private val _keyword:MutableLiveData<String> = MutableLiveData()
    val keyword:LiveData<String> = _keyword

    /**
     * searchType must run first, or the history would be loaded under the previous key.
     */
    fun init(searchType: SearchType) {
        searchType(searchType)
        val hashSet=HashSet<String>()
        hashSet.addAll(SpUtils.getStringSet(sptype,HashSet<String>()))
        _historyRecord.value=hashSet
        _status.value=true
    }

    /**
     * Re-reads the stored set before adding. Adding a key that is already present leaves the
     * contents unchanged, but the set is still rewritten and republished.
     */
    fun updateHR(key:String){
        val hashSet=HashSet<String>()
        hashSet.addAll(SpUtils.getStringSet(sptype,HashSet<String>()))
        hashSet.add(key)
        SpUtils.putStringSet(sptype,hashSet)
        _historyRecord.value=hashSet
    }

    fun showHistoryReocrd(boolean: Boolean) {
        _status.value=boolean
    }

    fun clearHIstoryRecord() {
        SpUtils.putStringSet(sptype,HashSet<String>())
        _historyRecord.value=HashSet<String>()
    }

    fun updateKeyword(name: String) {
        _keyword.value=name
    }

    fun searchType(searchType: SearchType) {
        when(searchType) {
            SearchType.A -> {
                sptype = "library"; Log.e("smallc","文库搜索")
            }
            SearchType.B -> {
                sptype = "test"; Log.e("smallc","我的考试"); return
            }
            SearchType.C -> {
                sptype = "course"; Log.e("smallc","我的课程"); return
            }
            SearchType.D -> {
                sptype = "practice"; Log.e("smallc","试题练习"); return
            }
        }
    }
}
