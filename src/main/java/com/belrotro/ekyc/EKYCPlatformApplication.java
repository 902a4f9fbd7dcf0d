/*
 * Boots the Spring application with caching, scheduled task execution and JPA auditing enabled.
 */
package com.belrotro.ekyc;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;
import org.springframework.scheduling.annotation.EnableScheduling;

@EnableCaching
@EnableScheduling
@EnableJpaAuditing
@SpringBootApplication
public class EKYCPlatformApplication {

    public static void main(String[] args) {
        // Hands the command-line arguments to Spring, which builds the context by scanning
        // components from this package downward.
        SpringApplication.run(EKYCPlatformApplication.class, args);
    }
}
