package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

/**
 * 分页参数：start、limit、filterAnd。
 */
class ProjectPageQuery (
    /*起始位置*/
    @SerializedName("start") private var start: Int ?,
    /*限制返回的条目个数*/
    @SerializedName("limit") private var limit: Int ?,
    /*过滤条件*/
    @SerializedName("filterAnd") private var filterAnd: ProjectInfo,

)
