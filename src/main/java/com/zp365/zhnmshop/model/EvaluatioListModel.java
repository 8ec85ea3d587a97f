package com.zp365.zhnmshop.model;

import java.io.Serializable;

/**
 * 评价，评论的列表
 */
public class EvaluatioListModel implements Serializable {
}
