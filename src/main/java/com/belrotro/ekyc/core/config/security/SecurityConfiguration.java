/*
 * Sets up stateless HTTP Basic sign-in. Each request carries its credentials, and the
 * UserDetailsService loads the user by username and gathers the permission names granted through
 * its roles. Spring then matches the password sent against the stored one. Nothing is kept in a
 * session, so every call repeats the user lookup and the permission query.
 */
package com.belrotro.ekyc.core.config.security;

import com.belrotro.ekyc.core.model.entity.User;
import com.belrotro.ekyc.core.repository.IPermissionRepository;
import com.belrotro.ekyc.core.repository.IUserRepository;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.SecurityFilterChain;

/**
 * Every call signs in with HTTP Basic as a SYS_USERS row; its authorities are the names of the
 * permissions of its roles, which @PreAuthorize checks.
 */
@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class SecurityConfiguration {

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        // Every path requires an authenticated caller. STATELESS means no HttpSession is created,
        // so credentials must arrive with each request.
        http.csrf().disable()
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                .and().authorizeRequests().anyRequest().authenticated()
                .and().httpBasic();
        return http.build();
    }

    @Bean
    public UserDetailsService userDetailsService(IUserRepository userRepository, IPermissionRepository permissionRepository) {
        return username -> {
            User user = userRepository.findByUsername(username);
            if (user == null) {
                // Throwing instead of returning null is what the UserDetailsService contract asks
                // for; Spring turns it into a failed sign-in.
                throw new UsernameNotFoundException(username);
            }
            // The stored password is handed over unchanged for Spring Security to match, and each
            // permission name becomes one authority.
            return org.springframework.security.core.userdetails.User.withUsername(user.getUsername())
                    .password(user.getPassword())
                    .authorities(permissionRepository.findPermissionsByUserId(user.getId()).stream()
                            .map(permission -> new SimpleGrantedAuthority(permission.getName())).toArray(SimpleGrantedAuthority[]::new))
                    .build();
        };
    }
}
