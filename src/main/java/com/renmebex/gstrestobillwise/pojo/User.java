/*
 * Holds one user's login and profile values: id, level category number and name, first and last
 * name, age, user name and password. Every setter returns this, so values can be set in one
 * chained expression such as new User().setID(id).setUserName(name). ID starts at 0 and the text
 * fields start as "", except LevelCategoryName, which starts null.
 */
package com.renmebex.gstrestobillwise.pojo;

public class User
{
    private int ID=0;
    private int LevelCategory;
    private String LevelCategoryName,FirstName="",LastName="",Age="",UserName="",UserPassword="";

    public String getLastName() {
        return LastName;
    }

    public User setLastName(String lastName) {
        LastName = lastName;
        return this;
    }

    public String getAge() {
        return Age;
    }

    /**
     * Age is kept as a String, so no number or range check happens here.
     */
    public User setAge(String age) {
        Age = age;
        return this;
    }

    public String getFirstName() {
        return FirstName;
    }

    public User setFirstName(String firstName) {
        FirstName = firstName;
        return this;
    }

    public int getID() {
        return ID;
    }

    public User setID(int ID) {
        this.ID = ID;
        return this;
    }

    public int getLevelCategory() {
        return LevelCategory;
    }

    public User setLevelCategory(int levelCategory) {
        LevelCategory = levelCategory;
        return this;
    }

    public String getLevelCategoryName() {
        return LevelCategoryName;
    }

    public User setLevelCategoryName(String levelCategoryName) {
        LevelCategoryName = levelCategoryName;
        return this;
    }

    public String getUserName() {
        return UserName;
    }

    public User setUserName(String userName) {
        UserName = userName;
        return this;
    }

    public String getUserPassword() {
        return UserPassword;
    }

    public User setUserPassword(String userPassword) {
        UserPassword = userPassword;
        return this;
    }
}
