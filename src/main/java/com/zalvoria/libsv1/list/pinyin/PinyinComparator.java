/*
 * Orders loader output so items are grouped by initial letter, each group led by its header item
 * and followed by its members sorted by pinyin; key names come from the loader passed in.
 */
package com.zalvoria.libsv1.list.pinyin;

import com.zalvoria.libsv1.data.model.DataItem;

import java.util.Comparator;

public class PinyinComparator implements Comparator<DataItem> {

    private PinYinSortDataLoader mLoader;
    public PinyinComparator(PinYinSortDataLoader loader){
        mLoader = loader;
    }
    @Override
    public int compare(DataItem lhs, DataItem rhs) {
        String lhLetter = lhs.getString(mLoader.getLetterKey());
        String rhLetter = rhs.getString(mLoader.getLetterKey());

        int res = lhLetter.compareTo(rhLetter);

        if (res != 0) {
            // letters in ascending order, "#" always last
            if(rhLetter.equals("#")) {
                res = -1;
            }else if(lhLetter.equals("#")){
                res = 1;
            }
        }else {
            // A header sorts ahead of every member that shares its letter.
            if(rhs.getBool(mLoader.getSectionKey())){
                res = 1;
            }else if(lhs.getBool(mLoader.getSectionKey())){
                res = -1;
            }else{
                res = lhs.getString(mLoader.getPinyinKey()).compareTo(rhs.getString(mLoader.getPinyinKey()));
            }

        }
        return res;
    }
}
