/*
 * Starts the Spring Boot application and scans components under both the cn.elnorix and com.bcxin
 * package trees, so beans from either tree are registered.
 */
package cn.elnorix;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = {"cn.elnorix", "com.bcxin"})
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
