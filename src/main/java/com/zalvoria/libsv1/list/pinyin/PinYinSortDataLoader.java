/*
 * Turns a page of fetched items into an alphabetical index list. Subclasses supply raw items
 * through fetchOriginalData. fetchData copies each item, derives a pinyin string from the field
 * named by the original key, and tags the copy with that pinyin and its upper-case initial. It
 * adds one header item per distinct initial, then sorts everything with PinyinComparator, which
 * reads the same key names back through the getters, so setters must run before loading.
 */
package com.zalvoria.libsv1.list.pinyin;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.StrUtil;
import com.zalvoria.libsv1.misc.repeater.DataAdapter;
import com.zalvoria.libsv1.misc.repeater.DataLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PinYinSortDataLoader implements DataLoader {

    public static final String SECTION_KEY = "is_letter_section";
    public static final String LETTER_KEY = "sort_letter";
    public static final String PINYIN_KEY = "sort_pinyin";

    /**
     * Field read from each item to build its pinyin; defaults to "username" unless the constructor
     * argument or setOriginalKey replaces it.
     */
    private String mSortOriginalKey = "username";
    private String mSortSectionKey = SECTION_KEY;
    private String mSortLetterKey = LETTER_KEY;
    private String mSortPinyinKey = PINYIN_KEY;

    public PinYinSortDataLoader(){

    }

    public PinYinSortDataLoader(String OriginalKey){
        mSortOriginalKey = OriginalKey;
    }

    public String getOriginalKey(){
        return mSortOriginalKey;
    }
    public String getSectionKey(){
        return mSortSectionKey;
    }
    public String getLetterKey(){
        return mSortLetterKey;
    }
    public String getPinyinKey(){
        return mSortPinyinKey;
    }

    /**
     * Setters return this so key names can be chained at setup.
     */
    public PinYinSortDataLoader setOriginalKey(String OriginalKey){
        mSortOriginalKey = OriginalKey;
        return this;
    }
    public PinYinSortDataLoader setSectionKey(String SectionKey){
        mSortSectionKey = SectionKey;
        return this;
    }
    public PinYinSortDataLoader setLetterKey(String letterKey){
        mSortLetterKey = letterKey;
        return this;
    }

    public PinYinSortDataLoader setPinyinKey(String pinyinKey){
        mSortPinyinKey = pinyinKey;
        return this;
    }

    /**
     * Subclasses return the unsorted items for the requested range; fetchData then refills this
     * same result object with the sorted list.
     */
    public abstract DataResult fetchOriginalData(DataAdapter adapter, int at, int count);

    @Override
    public final DataResult fetchData(DataAdapter adapter, int at, int count) {
        PinyinComparator pinyinComparator = new PinyinComparator(this);
        PinYinCharacterParser pinYinCharacterParser = PinYinCharacterParser.getInstance();

        DataResult dataResult = fetchOriginalData(adapter, at,count);
        // Errors and empty pages are returned unchanged, so no headers are added to them.
        if ( dataResult.hasError == true || dataResult.getItemsCount()<1){
            return dataResult;
        }
        List<DataItem> items  = new ArrayList<DataItem>();
        // Holds each initial already given a header; since every letter is one character, contains
        // works as a membership test.
        String letters ="";
        for(int i=0; i<dataResult.getItemsCount();i++){
            DataItem item  = dataResult.getItem(i).makeCopy();
            String username = item.getString(this.mSortOriginalKey);
            String pinyin = pinYinCharacterParser.getStringPinYin(username);
            String letter = "";
            if(pinyin.length()>0){
                letter = StrUtil.toUpper(pinyin.substring(0,1));
            }
            // Digits, symbols and an empty pinyin all fail this test and are grouped under "#".
            if(!letter.matches("[A-Z]"))
                letter="#";
            if(!letters.contains(letter)){
                letters+=letter;
                DataItem dataItem = new DataItem();
                dataItem.setString(this.mSortLetterKey,letter);
                dataItem.setBool(this.mSortSectionKey,true);
                items.add(dataItem);
            }
            // Example: pinyin "wang" yields letter "W"; the first such item also adds a W header,
            // and later W items reuse it.
            item.setString(this.mSortLetterKey,letter);
            item.setString(this.mSortPinyinKey,pinyin);
            items.add(item);
        }
        Collections.sort(items, pinyinComparator);
        // The message is saved before clear and put back afterwards so the caller still sees it.
        String preMsg = dataResult.message;
        dataResult.clear();
        for(int i=0;i<items.size();i++){
            dataResult.addItem(items.get(i));
        }
        // The count includes headers, e.g. items with pinyin "li", "liu", "wang" give 5: L header,
        // li, liu, W header, wang.
        dataResult.totalCount = dataResult.getItemsCount();
        dataResult.message = preMsg;

        return dataResult;
    }
}
