/*
 * Holds one user comment for display. The constructor fills only name, score, time and content, so
 * avatar stays null and id and userid stay 0.
 */
package com.ixnerix.yst.entity.lesson;

public class CommentItem {
  public String avatar;
  public String name;
  public int score;
  public String time;
  public String content;
  public int id;
  public int userid;

  public CommentItem(String username, double usergrade, String commenttime, String ccontent) {

    this.name = username;
    // The cast drops the fraction, so a grade of 4.7 becomes score 4.
    this.score = (int) usergrade;
    this.time = commenttime;
    this.content = ccontent;
  }
}
