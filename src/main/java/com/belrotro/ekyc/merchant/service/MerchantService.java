/*
 * Manages merchants stored as two linked records: a User row for login data (channel, roles,
 * password, status) and a MerchantInfo row for business and API data. create saves the User first
 * and then fills MerchantInfo through saveMerchantInfo; update reuses that method after its email
 * and tax-id uniqueness checks. mapToDTO flattens User, MerchantInfo and an account quota into one
 * MerchantDTO for reads. Writes stamp audit fields from getCurrentUser and record actions through
 * writeLog, both inherited from BaseService. The class-level @Transactional puts each public
 * call's saves in one transaction.
 */
package com.belrotro.ekyc.merchant.service;

import com.belrotro.ekyc.core.base.BaseService;
import com.belrotro.ekyc.core.config.exception.WebServiceException;
import com.belrotro.ekyc.core.constant.RoleConstant;
import com.belrotro.ekyc.core.constant.UserConstant;
import com.belrotro.ekyc.core.model.entity.Role;
import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.core.repository.IRoleRepository;
import com.belrotro.ekyc.core.utils.CommonUtils;
import com.belrotro.ekyc.core.utils.StringRandomUtils;
import com.belrotro.ekyc.merchant.constant.StatusConnectAPI;
import com.belrotro.ekyc.merchant.model.dto.MerchantApiInfoDTO;
import com.belrotro.ekyc.merchant.model.dto.MerchantDTO;
import com.belrotro.ekyc.merchant.model.dto.MerchantFilter;
import com.belrotro.ekyc.merchant.model.dto.MerchantTPSInfoRequest;
import com.belrotro.ekyc.merchant.model.dto.ResetPasswordRequest;
import com.belrotro.ekyc.merchant.model.dto.ResetPasswordResponse;
import com.belrotro.ekyc.merchant.repository.IMerchantRepository;
import com.belrotro.ekyc.merchant_info.model.entity.MerchantInfo;
import com.belrotro.ekyc.merchant_info.repository.IMerchantInfoRepository;

import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class MerchantService extends BaseService implements IMerchantService {

    @Autowired
    private IMerchantRepository merchantRepository;
    @Autowired
    private IMerchantInfoRepository merchantInfoRepository;
    @Autowired
    private IRoleRepository roleRepository;
    @Autowired
    private PasswordEncoder passwordEncoder;

    @Override
    public Page<MerchantDTO> findAllMerchants(MerchantFilter merchantFilter) {
        // Sorting by id descending lists the newest merchants first; handlePaging combines the
        // filter's paging fields with this sort.
        Sort sort = Sort.by(Sort.Direction.DESC, "id");
        PageRequest pageable = handlePaging(merchantFilter, sort);
        Integer status = merchantFilter.getStatus();
        Integer paymentType = merchantFilter.getPaymentType();
        Page<User> merchants = merchantRepository.findAllMerchant(merchantFilter.getQuery(), status, paymentType, pageable);
        return merchants.map(merchant -> {
            MerchantDTO merchantDTO = mapToDTO(merchant);
            // Only the list view blanks the secret key and system private key; findById returns
            // them as stored.
            merchantDTO.setSecretKey(null);
            merchantDTO.setPrivateKey(null);
            return merchantDTO;
        });
    }

    @Override
    public MerchantDTO findById(Long id) {
        // Throws 404 'user.error.notFound' when no User has this id; the User's channel is not
        // checked, so a non-merchant id also resolves.
        User merchant = findByIdOrElseThrow(id);
        return mapToDTO(merchant);
    }

    @Override
    @Transactional
    public User create(MerchantDTO merchantDTO) {
        // Mật khẩu mặc định: a random one, which staff hand out through resetPassword
        String password = generateDefaultPassword();
        // Ánh xạ dữ liệu từ DTO sang entity
        User merchant = mapToEntity(merchantDTO);
        // Set roles default
        Role defaultRole = roleRepository.findByMerchantDefault(RoleConstant.MERCHANT_DEFAULT.getValue());
        // A new merchant gets exactly one role, the one found as the merchant default.
        Set<Role> roles = new HashSet<>(); roles.add(defaultRole);
        // Thiết lập thông tin cho người dùng
        merchant.setRoles(roles);
        // mapToEntity already set ENABLE. The channel id and name tag the User as a merchant, and
        // the list query returns only users with channelId 1.
        merchant.setStatus((Integer) UserConstant.ENABLE.getValue());
        merchant.setChannelId((Integer) UserConstant.CHANNEL_MERCHANT.getValue());
        merchant.setChannelName((String) UserConstant.CHANNEL_MERCHANT_STR.getValue());
        merchant.setIsResetPass(true);
        // The plain password is encoded here and is neither returned nor logged by create, so the
        // caller gets no usable password from this call.
        merchant.setPassword(passwordEncoder.encode(password));
        User currentUser = getCurrentUser();
        merchant.setCreatedBy(currentUser.getUsername());
        merchant.setCreatedByUserId(currentUser.getId());
        merchant.setCreatedAt(new Date());
        // Lưu thông tin người dùng vào cơ sở dữ liệu
        merchant = merchantRepository.save(merchant);
        // MerchantInfo is saved after the User so it can reference the persisted User. A fresh
        // instance has no id, which makes saveMerchantInfo fill its creator fields.
        MerchantInfo merchantInfo = new MerchantInfo();
        // Lưu thông tin merchant vào cơ sở dữ liệu
        saveMerchantInfo(merchantInfo, merchantDTO, merchant);
        // Ghi log hành động tạo tài khoản
        writeLog("CREATE_MERCHANT", "Tạo tài khoản khách hàng", merchantDTO, 2, null, null, null, getClass());
        return merchant;
    }

    /**
     * Copies the trimmed text fields and the payment type onto merchantInfo, links it to the User
     * and saves it; both create and update call it. Name, phone, email, tax id and representative
     * name are each trimmed without a null check, so the DTO must carry all five.
     */
    private void saveMerchantInfo(MerchantInfo merchantInfo, MerchantDTO merchantDTO, User merchant) {
        User currentUser = getCurrentUser();
        merchantInfo.setName(merchantDTO.getName().trim());
        merchantInfo.setPhone(merchantDTO.getPhone().trim());
        merchantInfo.setEmail(merchantDTO.getEmail().trim());
        merchantInfo.setTaxId(merchantDTO.getTaxId().trim());
        merchantInfo.setNameRepresent(merchantDTO.getNameRepresent().trim());
        merchantInfo.setPaymentType(merchantDTO.getPaymentType());
        merchantInfo.setUser(merchant);
        // Only a new merchant info gets its creator; an update keeps the original one.
        if (Objects.isNull(merchantInfo.getId())) {
            merchantInfo.setCreatedBy(currentUser.getUsername());
            merchantInfo.setCreatedByUserId(currentUser.getId());
            merchantInfo.setCreatedAt(new Date());
        }

        // A null status in the DTO is stored as UNLOCK (1) on create and keeps the stored one on
        // update.
        if (Objects.nonNull(merchantDTO.getStatusConnectAPI())) {
            merchantInfo.setStatusConnectAPI(merchantDTO.getStatusConnectAPI());
        } else if (Objects.isNull(merchantInfo.getStatusConnectAPI())) {
            merchantInfo.setStatusConnectAPI(StatusConnectAPI.UNLOCK.getValue());
        }

        merchantInfoRepository.save(merchantInfo);
    }

    @Override
    @Transactional
    public User update(Long id, MerchantDTO merchantDTO) {
        // Lấy thông tin người dùng cũ từ cơ sở dữ liệu
        User oldMerchant = merchantRepository.findById(id).orElse(null);
        if (oldMerchant == null) {
            throw new WebServiceException(HttpStatus.NOT_FOUND.value(), "user.error.notFound");
        }
        // Cập nhật trạng thái của người dùng từ thông tin mới; with none given the status stays
        if (Objects.nonNull(merchantDTO.getStatus())) {
            oldMerchant.setStatus(merchantDTO.getStatus());
        }
        User currentUser = getCurrentUser();
        oldMerchant.setUpdatedBy(currentUser.getUsername());
        oldMerchant.setUpdatedByUserId(currentUser.getId());
        oldMerchant.setUpdatedAt(new Date());

        // The User is saved before the uniqueness checks below; those checks and the save share
        // this method's transaction.
        User merchant = merchantRepository.save(oldMerchant);

        // Lấy thông tin merchant từ cơ sở dữ liệu
        MerchantInfo merchantInfo = merchantInfoRepository.findByUser(merchant);
        // Kiểm tra nếu email mới khác email cũ và nó đã tồn tại trong hệ thống
        if (merchantInfo.isDifferentEmail(merchantDTO.getEmail())) {
            Optional<MerchantInfo> emailExist = merchantInfoRepository.isEmailExist(id, merchantDTO.getEmail());
            // Any match rejects the update with 400 'user.error.email-exists' before
            // saveMerchantInfo changes anything.
            if (emailExist.isPresent()) {
                throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "user.error.email-exists");
            }
        }
        // Kiểm tra tax id
        if (merchantInfo.isDifferentTaxId(merchantDTO.getTaxId())
                && merchantInfoRepository.isTaxIdExist(id, merchantDTO.getTaxId()).isPresent())
            throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "user.error.tax-id-exists");

        // Logging comes after both uniqueness checks pass, so a rejected update writes no log
        // entry.
        writeLog("UPDATE_MERCHANT", "Cập nhật tài khoản khách hàng", merchantDTO, 2, merchantInfo, merchantDTO.toString(), null, getClass());
        // Lưu thông tin merchant vào cơ sở dữ liệu
        saveMerchantInfo(merchantInfo, merchantDTO, merchant);
        return merchant;
    }

    @Override
    @Transactional
    public User updateMerchantApiInfo(MerchantApiInfoDTO merchantDTO) {
        // The id comes from the DTO. A missing User and a User without MerchantInfo both give the
        // same 404 'user.error.notFound'.
        User merchant = merchantRepository.findById(merchantDTO.getId())
                .orElseThrow(() -> new WebServiceException(HttpStatus.NOT_FOUND.value(), "user.error.notFound"));

        MerchantInfo merchantInfo = merchantInfoRepository.findByUser(merchant);
        if (merchantInfo == null) {
            throw new WebServiceException(HttpStatus.NOT_FOUND.value(), "user.error.notFound");
        }

        // The log entry is written before the fields change, so it records the attempt even for
        // unchanged values.
        writeLog("UPDATE_MERCHANT_API", "Cập nhật cấu hình API khách hàng", merchantDTO, 2, merchantInfo, merchantDTO.toString(), null, getClass());

        // api-key can only be set while it is still empty
        if (CommonUtils.empty(merchantInfo.getApiKey())) {
            merchantInfo.setApiKey(merchantDTO.getApiKey());
        }

        // Unlike the API key, the secret key, merchant public key and IP address are overwritten
        // on every call, with null when the DTO leaves them out.
        merchantInfo.setSecretKey(merchantDTO.getSecretKey());
        merchantInfo.setMerchantPublicKey(merchantDTO.getMerchantPublicKey());
        merchantInfo.setIpAddress(merchantDTO.getIpAddress());
        merchantInfo.setUpdatedAt(new Date());
        User currentUser = getCurrentUser();
        merchantInfo.setUpdatedBy(currentUser.getUsername());
        merchantInfo.setUpdatedByUserId(currentUser.getId());
        merchantInfoRepository.save(merchantInfo);
        return merchant;
    }

    @Override
    public User updateMerchantTPSInfo(MerchantTPSInfoRequest request) {
        // The request validates itself; on failure it throws 400 with an empty message, before any
        // lookup.
        if (!request.isValid()) throw new WebServiceException(HttpStatus.BAD_REQUEST.value(), "");

        User currentUser = getCurrentUser();
        // Tìm người dùng trong cơ sở dữ liệu dựa trên ID được gửi từ yêu cầu
        User user = merchantRepository.findById(request.getId()).orElseThrow(() -> new WebServiceException(""));
        user.setUpdatedBy(currentUser.getUsername());
        user.setUpdatedByUserId(currentUser.getId());
        // Lưu thông tin người dùng đã cập nhật vào cơ sở dữ liệu
        user.getMerchantInfo().setTps(request.getTps());
        return merchantRepository.save(user);
    }

    @Override
    public ResetPasswordResponse resetPassword(Long userId, ResetPasswordRequest request) {
        User user = findByIdOrElseThrow(userId);
        // Each reset draws a new random password, stores only its encoded form and sets
        // isResetPass again, as create does.
        String newPassword = generateDefaultPassword();
        user.setPassword(passwordEncoder.encode(newPassword));
        user.setIsResetPass(true);
        merchantRepository.save(user);

        // Only the user id is logged, not the password.
        writeLog("RESET_PASSWORD", "Reset mật khẩu khách hàng", userId, 2, null, null, null, getClass());
        return new ResetPasswordResponse(newPassword);
    }

    /**
     * Draws 9-character random strings until one contains a lowercase letter, an uppercase letter,
     * a digit and one of @#$%^&+=, and nothing outside those characters. Length 9 clears the
     * pattern's minimum of 8.
     */
    private String generateDefaultPassword() {
        int length = 9;
        String password = StringRandomUtils.randomString(length);
        while (!password.matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[@#$%^&+=])[A-Za-z\\d@#$%^&+=]{8,}$")) {
            password = StringRandomUtils.randomString(length);
        }
        return password;
    }

    @Override
    public User changeStatusForUser(Long userId) {
        User user = findByIdOrElseThrow(userId);
        MerchantInfo merchantInfo = user.getMerchantInfo();
        // The old label is captured before reverseStatusConnectAPI flips the status, so the log
        // gets both the before and after labels.
        String oldStatus = merchantInfo.getLabelStatusConnectAPI();
        merchantInfo.reverseStatusConnectAPI();
        writeLog("LOCK/UNLOCK_CONNECT_API", "Khóa/Mở khóa kết nối API", merchantInfo.getStatusConnectAPI(), 2, oldStatus, merchantInfo.getLabelStatusConnectAPI(), null, getClass());
        // Saving the User carries the flipped MerchantInfo status with it within this transaction.
        return merchantRepository.save(user);
    }

    private User findByIdOrElseThrow(Long userId) {
        return merchantRepository.findById(userId)
                .orElseThrow(() -> new WebServiceException(HttpStatus.NOT_FOUND.value(), "user.error.notFound"));
    }

    /**
     * Builds a bare User from only the DTO's id and username, with status ENABLE; create then
     * overwrites the remaining login fields.
     */
    private User mapToEntity(MerchantDTO merchantDTO) {
        User merchant = new User();
        merchant.setId(merchantDTO.getId());
        merchant.setUsername(merchantDTO.getUsername());
        merchant.setStatus((Integer) UserConstant.ENABLE.getValue());
        return merchant;
    }

    /**
     * Flattens a User into a MerchantDTO. User fields are always copied, MerchantInfo fields only
     * when it is present, and quota fields from the first element of the account quota collection
     * when it has one. The quota collection itself must not be null.
     */
    private MerchantDTO mapToDTO(User merchant) {
        MerchantDTO merchantDTO = new MerchantDTO();
        // User
        merchantDTO.setStatus(merchant.getStatus());
        merchantDTO.setId(merchant.getId());
        merchantDTO.setUsername(merchant.getUsername());
        // MerchantInfo
        Optional.ofNullable(merchant.getMerchantInfo())
                .ifPresent(merchantInfo -> {
                    merchantDTO.setName(merchantInfo.getName());
                    merchantDTO.setPhone(merchantInfo.getPhone());
                    merchantDTO.setEmail(merchantInfo.getEmail());
                    merchantDTO.setNameRepresent(merchantInfo.getNameRepresent());
                    merchantDTO.setPaymentType(merchantInfo.getPaymentType());

                    merchantDTO.setMerchantPublicKey(merchantInfo.getMerchantPublicKey());
                    merchantDTO.setIpAddress(merchantInfo.getIpAddress());
                    merchantDTO.setTaxId(merchantInfo.getTaxId());
                    merchantDTO.setApiKey(merchantInfo.getApiKey());
                    merchantDTO.setSecretKey(merchantInfo.getSecretKey());
                    // The system's key pair, not the merchant's own public key, fills publicKey
                    // and privateKey.
                    merchantDTO.setPublicKey(merchantInfo.getSysPublicKey());
                    merchantDTO.setPrivateKey(merchantInfo.getSysPrivateKey());
                    merchantDTO.setStatusConnectAPI(merchantInfo.getStatusConnectAPI());
                });
        // AccountQuota
        merchant.getAccountQuota().stream().findFirst()
                .ifPresent(accountQuota -> {
                    merchantDTO.setQuota(accountQuota.getQuota());
                    merchantDTO.setTotalQuota(accountQuota.getTotalQuota());
                });
        return merchantDTO;
    }

}
