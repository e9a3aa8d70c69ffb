/*
 * Carries the payload of a custom message as one flat, Java-serializable object whose public
 * fields are read and written directly, with no checks and no defaults beyond Java's own.
 * Different groups of fields cover different kinds of content, and nothing here ties a group to
 * Model, SubModel or type, so callers decide which fields matter. Articles nests
 * CustomArticlesMessageInfo items, which are Serializable too, so the whole tree can be serialized
 * when the list itself is.
 */
package com.vallevan.message.bus.entity;

import java.io.Serializable;
import java.util.List;

public class CustomMessageInfo implements Serializable {

    /**
     * Model, SubModel and type are plain ints; an unset one reads as 0, so a deliberate 0 cannot
     * be told apart from a missing value.
     */
    public int Model;
    public int SubModel;
    public String Title;
    public String LeaveType;
    public String StartTime;
    public String EndTime;
    public String URL;
    public String Description;
    public String ThumbURL;

    public String ModelName;
    public String Task;
    public int TaskID;

    /**
     * May be null; when set, its elements go through serialization and toString along with this
     * object.
     */
    public List<CustomArticlesMessageInfo> Articles;

    public String PeerID;
    public String MsgUniqueId;
    public int AppID;
    public String AppVersion;
    public String AppDownloadURL;

    public int type;
    public String groupId;
    public String groupName;

    /**
     * Both stay 0 unless assigned directly, since no constructor here fills them.
     */
    public int ThumbWidth;
    public int ThumbHeight;

    public String ShareUrl;
    public int SpeakingID;
    public int ModelID;
    public int ContentID;

    public String Category;
    /**
     * Amounts are kept as text, so no arithmetic or rounding happens here; for example ActualMoney
     * is not computed from Money and Tax.
     */
    public String Money;
    public String Date;
    public String Tax;
    public String ActualMoney;
    public String Status;
    public String Note;
    public String Content;

    /**
     * Dates, times and durations in this class are unparsed strings, and no format is checked.
     */
    public String EndDate;
    public String StartDate;

    public String Department;
    public String Job;
    public String Reason;

    public String CommonTitle;
    public String CommonContent;
    public String Duration;

    public String ModuleName;
    public String SubjectDesc;
    public String ScoreDesc;
    public String LimitTime;

    public String Name;
    public int ID;
    public String ApplyUser;
    public int DepartmentID;
    public String ApplyUserMobile;
    public int Result;
    public String DepartmentName;
    public String ResultTitle;
    public int Finished;
    public int FlowingID;

    public int CustomerID;
    public String Sex;
    public int Age;
    public String Tags;
    public String OrderMedicines;
    public String Avatar;
    public int CustomerCrowdID;

    public int MedicineTaskID;
    public int ArticleID;
    public String Cycle;
    public String RoleType;
    public int TeachingID;

    @Override
    public String toString() {
        // A null string shows as 'null' inside its quotes, and Articles is rendered by
        // List.toString, which for CustomArticlesMessageInfo items falls back to Object's
        // class-name-and-hash form because that class defines no toString.
        return "CustomMessageInfo{" +
                "Model=" + Model +
                ", SubModel=" + SubModel +
                ", Title='" + Title + '\'' +
                ", LeaveType='" + LeaveType + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", URL='" + URL + '\'' +
                ", Description='" + Description + '\'' +
                ", ThumbURL='" + ThumbURL + '\'' +
                ", ModelName='" + ModelName + '\'' +
                ", Task='" + Task + '\'' +
                ", TaskID=" + TaskID +
                ", Articles=" + Articles +
                ", PeerID='" + PeerID + '\'' +
                ", MsgUniqueId='" + MsgUniqueId + '\'' +
                ", AppID=" + AppID +
                ", AppVersion='" + AppVersion + '\'' +
                ", AppDownloadURL='" + AppDownloadURL + '\'' +
                ", type=" + type +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", ThumbWidth=" + ThumbWidth +
                ", ThumbHeight=" + ThumbHeight +
                ", ShareUrl='" + ShareUrl + '\'' +
                ", SpeakingID=" + SpeakingID +
                ", ModelID=" + ModelID +
                ", ContentID=" + ContentID +
                ", Category='" + Category + '\'' +
                ", Money='" + Money + '\'' +
                ", Date='" + Date + '\'' +
                ", Tax='" + Tax + '\'' +
                ", ActualMoney='" + ActualMoney + '\'' +
                ", Status='" + Status + '\'' +
                ", Note='" + Note + '\'' +
                ", Content='" + Content + '\'' +
                ", EndDate='" + EndDate + '\'' +
                ", StartDate='" + StartDate + '\'' +
                ", Department='" + Department + '\'' +
                ", Job='" + Job + '\'' +
                ", Reason='" + Reason + '\'' +
                ", CommonTitle='" + CommonTitle + '\'' +
                ", CommonContent='" + CommonContent + '\'' +
                ", Duration='" + Duration + '\'' +
                ", ModuleName='" + ModuleName + '\'' +
                ", SubjectDesc='" + SubjectDesc + '\'' +
                ", ScoreDesc='" + ScoreDesc + '\'' +
                ", LimitTime='" + LimitTime + '\'' +
                ", Name='" + Name + '\'' +
                ", ID=" + ID +
                ", ApplyUser='" + ApplyUser + '\'' +
                ", DepartmentID=" + DepartmentID +
                ", ApplyUserMobile='" + ApplyUserMobile + '\'' +
                ", Result=" + Result +
                ", DepartmentName='" + DepartmentName + '\'' +
                ", ResultTitle='" + ResultTitle + '\'' +
                ", Finished=" + Finished +
                ", FlowingID=" + FlowingID +
                ", CustomerID=" + CustomerID +
                ", Sex='" + Sex + '\'' +
                ", Age=" + Age +
                ", Tags='" + Tags + '\'' +
                ", OrderMedicines='" + OrderMedicines + '\'' +
                ", Avatar='" + Avatar + '\'' +
                ", CustomerCrowdID=" + CustomerCrowdID +
                ", ArticleID=" + ArticleID +
                ", Cycle='" + Cycle + '\'' +
                ", RoleType='" + RoleType + '\'' +
                ", TeachingID=" + TeachingID +
                '}';
    }

    /**
     * Fills only Model, ThumbURL, Title, ShareUrl and Description; the argument order puts
     * thumbURL before title, and since both are String, swapping them at a call site still
     * compiles. Every other field keeps its default.
     */
    public CustomMessageInfo(int model, String thumbURL, String title, String shareUrl, String desc) {
        Model = model;
        Title = title;
        ThumbURL = thumbURL;
        ShareUrl = shareUrl;
        Description = desc;
    }

    /**
     * Leaves all fields at 0 or null, for callers that assign the public fields one by one.
     */
    public CustomMessageInfo() {

    }

    /**
     * Fixed serialization id: changing it makes objects serialized earlier fail to deserialize
     * with InvalidClassException, while adding fields stays compatible as long as the id is kept.
     */
    public static final long serialVersionUID = 3484175394004289613L;

}
