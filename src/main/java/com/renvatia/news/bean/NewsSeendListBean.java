/*
 * EntityBean holding a list of NewsSeedBean that starts empty; setList replaces it with the given
 * list.
 */
package com.renvatia.news.bean;

import java.util.ArrayList;
import java.util.List;

public class NewsSeendListBean extends EntityBean{
 
    private List<NewsSeedBean> list = new ArrayList<NewsSeedBean>();

	public List<NewsSeedBean> getList() {
		return list;
	}

	public void setList(List<NewsSeedBean> list) {
		this.list = list;
	}
    
}
