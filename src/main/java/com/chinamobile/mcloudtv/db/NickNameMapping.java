/*
 * A plain holder for one NICK_NAME_MAPPING row: a Long key plus three strings, with access only
 * through the getters, setters and four-argument constructor.
 */
package com.chinamobile.mcloudtv.db;

/**
 * The nickname the signed-in user (userAccount) gave a family member (memberAccount).
 */
public class NickNameMapping {

    /**
     * Null until the row is inserted. NickNameMappingDao then sets it to the SQLite row id, and
     * its hasKey treats null as not yet stored.
     */
    private Long id;
    private String userAccount;
    private String memberAccount;
    private String memberNickName;

    /**
     * The argument order matches column order, which NickNameMappingDao.readEntity relies on when
     * it builds a mapping from a cursor.
     */
    public NickNameMapping(Long id, String userAccount, String memberAccount, String memberNickName) {
        this.id = id;
        this.userAccount = userAccount;
        this.memberAccount = memberAccount;
        this.memberNickName = memberNickName;
    }

    public NickNameMapping() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getMemberAccount() {
        return memberAccount;
    }

    public void setMemberAccount(String memberAccount) {
        this.memberAccount = memberAccount;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }
}
