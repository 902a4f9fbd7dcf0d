/*
 * Registers three shared Spring beans, a JSON mapper, an HTTP client and a bcrypt password
 * encoder, so other components get them by injection instead of building their own.
 */
package com.belrotro.ekyc.core.config.bean;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.web.client.RestTemplate;

@Configuration
public class BeanConfiguration {
	@Bean
	public ObjectMapper mapper() {
		// Uses default mapper settings, and every class that injects this bean shares them.
		return new ObjectMapper();
	}

	/**
	 * Client of the gateway at api.gateway.base.url.
	 */
	@Bean
	public RestTemplate restTemplate() {
		return new RestTemplate();
	}

	/**
	 * Hashes stored passwords and checks them at sign-in.
	 */
	@Bean
	public PasswordEncoder passwordEncoder() {
		return new BCryptPasswordEncoder();
	}
}
