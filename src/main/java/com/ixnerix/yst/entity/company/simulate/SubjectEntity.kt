/*
 * Carries question changes: ids to delete plus questions to update or add.
 */
package com.ixnerix.yst.entity.company.simulate

/**
 * 描述：题目实体对象
 *
 */
data class SubjectEntity(var update_time: String? = null,
                         var more: Int = 0,
                         var version: String? = null,
                         var delete: List<Int>? = null,
                         var update: List<ExerciseExamEntity>? = null,
                         var add: List<ExerciseExamEntity>? = null) {
    /**
     * True when more is 0, the reverse of the isMore check on SimulatesEntity.
     */
    fun hasMore(): Boolean {
        return more == 0
    }
}
