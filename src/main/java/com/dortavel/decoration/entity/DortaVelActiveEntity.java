package com.dortavel.decoration.entity;

/**
 * 活动
 * 
 */
public class DortaVelActiveEntity {
    
    /**
     * IsEnrollment : false 
     * Id : 2 ，
     * ImageUrl : upload/Images/20140207/3be0e54c609b433d81e71de1bc8c75f0.jpg ，
     * Subject : 活动标题 ，
     * GatherDate : 2014-02-20 ，
     * EnrollmentId : 0，
     * EnrollCount : 15  ，
     *                    IsSelType : HOT ;热 NEW 新
     */
    
    public boolean isEnrollment;
    public int id;
    public String imageUrl;
    public String subject;
    /**
     * gatherDate stays text such as 2014-02-20.
     */
    public String gatherDate;
    /**
     * enrollmentId is 0 when not enrolled, matching isEnrollment false in the sample.
     */
    public int enrollmentId;
    public int enrollCount;
    public int isSelType;

}
