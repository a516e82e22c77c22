// Stand-in for com.lucan.ajtools.annotations.AJService, the build-time annotation of the "ajtools" code generator
// that marks a class as a Torch service (the generator writes the com.ak.torch.service.Torch$$Service$$Path<i> lists
// from it). It carries no behaviour at run time; the lists are kept as sources.
package com.lucan.ajtools.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AJService {
}
