package com.belrotro.ekyc.core.config.bean;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class BeanConfiguration {
	/**
	 * One shared ObjectMapper with Jackson defaults, injected wherever a mapper is autowired.
	 */
	@Bean
	public ObjectMapper mapper() {
		return new ObjectMapper();
	}
}
