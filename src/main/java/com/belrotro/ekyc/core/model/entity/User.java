/*
 * Persists a system user in SYS_USERS with login details, status and channel. Roles are linked
 * through the SYS_USERS_ROLES join table, while quotas, reports and merchant info are mapped by a
 * user field on their own entities. Equality rests on the database id and the class Hibernate
 * resolves behind any proxy. The hash ignores the id, so it stays the same when saving assigns
 * one.
 */
package com.belrotro.ekyc.core.model.entity;

import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.belrotro.ekyc.account_quota.model.entity.AccountQuota;
import com.belrotro.ekyc.core.base.BaseEntity;
import com.belrotro.ekyc.merchant_info.model.entity.MerchantInfo;
import com.belrotro.ekyc.report.model.entity.Report;

import java.util.Date;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.hibernate.Hibernate;

@Entity
@Table(name = "SYS_USERS")
public class User extends BaseEntity {

    private String username;

    private String password;

    private Integer channelId;

    private String channelName;

    private String avatar;

    private Integer status;

    private Boolean isAdminRoot;

    private Boolean isResetPass;

    private String lastIp;

    private Date lastLogin;

    /**
     * Loaded eagerly with each user, so the roles are already present after the user is read;
     * JsonManagedReference marks this as the serialized side of the pair.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(
            name = "SYS_USERS_ROLES",
            joinColumns = @JoinColumn(name = "user_id"),
            inverseJoinColumns = @JoinColumn(name = "role_id")
    )
    @JsonManagedReference
    private Set<Role> roles;


    /**
     * Because of mappedBy, the foreign key lives in AccountQuota's user field, and changes made
     * only to this set are not written.
     */
    @OneToMany(mappedBy = "user")
    @JsonManagedReference
    private Set<AccountQuota> accountQuota;

    @OneToMany(mappedBy = "user")
    @JsonManagedReference
    private Set<Report> reports;

    /**
     * Inverse side of the one-to-one link: the key is held by the user field of MerchantInfo.
     */
    @OneToOne(mappedBy = "user")
    @JsonManagedReference
    @PrimaryKeyJoinColumn
    private MerchantInfo merchantInfo;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Hibernate.getClass looks past proxies, so a lazy User proxy and the loaded User with the
        // same id can compare equal.
        if (o == null || Hibernate.getClass(this) != Hibernate.getClass(o))
            return false;
        User user = (User) o;
        // Two users without ids are equal only when they are the same instance, so unsaved users
        // stay distinct in a set.
        return getId() != null && Objects.equals(getId(), user.getId());
    }

    @Override
    public int hashCode() {
        // Depends only on the runtime class, so a user added to a HashSet before saving is still
        // found after it gets its id.
        return getClass().hashCode();
    }

    // Toggles status between 1 and 2
    public void reverseStatus() {
        // Precondition: status must be set, because a null status throws NullPointerException when
        // unboxed here; any value other than 1, such as 0 or 3, becomes 1.
        if (this.status == 1) {
            this.status = 2;
        } else {
            this.status = 1;
        }
    }

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * The user listing query in the repository returns only users whose channelId is 0.
     */
    public Integer getChannelId() {
        return this.channelId;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public Integer getStatus() {
        return this.status;
    }

    /**
     * May be null; the user listing query treats null like false, so such a user counts as
     * non-root.
     */
    public Boolean getIsAdminRoot() {
        return this.isAdminRoot;
    }

    public Boolean getIsResetPass() {
        return this.isResetPass;
    }

    public String getLastIp() {
        return this.lastIp;
    }

    public Date getLastLogin() {
        return this.lastLogin;
    }

    public Set<Role> getRoles() {
        return this.roles;
    }

    public Set<AccountQuota> getAccountQuota() {
        return this.accountQuota;
    }

    public Set<Report> getReports() {
        return this.reports;
    }

    public MerchantInfo getMerchantInfo() {
        return this.merchantInfo;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setChannelId(final Integer channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(final String channelName) {
        this.channelName = channelName;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setIsAdminRoot(final Boolean isAdminRoot) {
        this.isAdminRoot = isAdminRoot;
    }

    public void setIsResetPass(final Boolean isResetPass) {
        this.isResetPass = isResetPass;
    }

    public void setLastIp(final String lastIp) {
        this.lastIp = lastIp;
    }

    public void setLastLogin(final Date lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setRoles(final Set<Role> roles) {
        this.roles = roles;
    }

    public void setAccountQuota(final Set<AccountQuota> accountQuota) {
        this.accountQuota = accountQuota;
    }

    public void setReports(final Set<Report> reports) {
        this.reports = reports;
    }

    public void setMerchantInfo(final MerchantInfo merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    @Override
    public String toString() {
        // Collections are left out, so printing does not walk roles, quotas or reports, and so is
        // the password.
        return "User(username=" + this.getUsername() + ", channelId=" + this.getChannelId() + ", channelName=" + this.getChannelName() + ", avatar=" + this.getAvatar() + ", status=" + this.getStatus() + ", isAdminRoot=" + this.getIsAdminRoot() + ", isResetPass=" + this.getIsResetPass() + ", lastIp=" + this.getLastIp() + ", lastLogin=" + this.getLastLogin() + ", merchantInfo=" + this.getMerchantInfo() + ")";
    }
}
