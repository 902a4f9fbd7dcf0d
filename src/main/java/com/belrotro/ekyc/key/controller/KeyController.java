/*
 * Exposes two GET endpoints under /v1/keys that return a newly generated API key or secret key.
 * Both require the same 'key-generate' authority and wrap the service result in Result.success.
 */
package com.belrotro.ekyc.key.controller;

import com.belrotro.ekyc.core.base.Result;
import com.belrotro.ekyc.key.service.IKeyService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/keys")
public class KeyController {

    @Autowired
    private IKeyService keyService;

    @GetMapping
    @PreAuthorize("hasAuthority('key-generate')")
    public Result<?> generateKey() {
        return Result.success(keyService.generateApiKey());
    }

    /**
     * This uses the same authority as the API-key endpoint, so any caller allowed one kind of key
     * can also fetch the other.
     */
    @GetMapping("/secret")
    @PreAuthorize("hasAuthority('key-generate')")
    public Result<?> generateSecretKey() {
        return Result.success(keyService.generateSecretKey());
    }

}
