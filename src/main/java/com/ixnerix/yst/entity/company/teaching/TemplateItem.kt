package com.ixnerix.yst.entity.company.teaching

class TemplateItem(
        var name: String,
        var type: Int = 0,//单选 多选
        var key: String,//key值
        var is_pass: Int = 0,//0未通过，1通过，2暂未作答//员工抽考依据结果
        var value: String,//员工提交内容
        /**
         * 0 单选列表 1多选列表 2时间选择 3文本框 4视频上传 5区间
         */
        var postion: Int = 0,
        var options: List<TemplateItemOption>? = null//员工选项
) {

    /**
     * Only is_pass 1 counts as passed; 0 and 2 (not yet answered) both read false.
     */
    val isPass get() = is_pass == 1

}
