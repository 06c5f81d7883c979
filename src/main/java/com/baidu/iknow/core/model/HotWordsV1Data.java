/*
 * Holds the hot-word list as a list of WordItem entries.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class HotWordsV1Data {

    public List<WordItem> hotWords;
}
