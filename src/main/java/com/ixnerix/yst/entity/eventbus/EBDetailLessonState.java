/*
 * Event with a state type and a submit-success flag; isCollection is set only by the
 * three-argument constructor and is otherwise false.
 */
package com.ixnerix.yst.entity.eventbus;

public class EBDetailLessonState {
	public int StateTpye;

	public boolean isSumitSuccess;
	public boolean isCollection;

	public EBDetailLessonState(int stateTpye, boolean isSumitSuccess) {
		StateTpye = stateTpye;
		this.isSumitSuccess = isSumitSuccess;
	}

	public EBDetailLessonState(int stateTpye, boolean isSumitSuccess, boolean isCollection) {
		StateTpye = stateTpye;
		this.isSumitSuccess = isSumitSuccess;
		this.isCollection = isCollection;
	}
}
