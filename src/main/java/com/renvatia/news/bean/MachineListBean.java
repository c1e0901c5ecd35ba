package com.renvatia.news.bean;

import java.util.List;

/**
 * @detail 机型搜索列表
 */
public class MachineListBean extends EntityBean<List<ProductBean>> {
}
