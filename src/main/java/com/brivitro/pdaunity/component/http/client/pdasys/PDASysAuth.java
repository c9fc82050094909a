/*
 * Marks a Retrofit method whose body is sent as data, data_digest, msg_type and company_id. value
 * supplies msg_type, companyId supplies company_id, and key is the signing key.
 */
package com.brivitro.pdaunity.component.http.client.pdasys;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *服务认证:data=urlEncode("业务数据json串")&data_digest=digest&msg_type=消息类型&company_id=公司代码
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PDASysAuth {
    String value() default "";
    String companyId() default "";
    String key() default "";
}
