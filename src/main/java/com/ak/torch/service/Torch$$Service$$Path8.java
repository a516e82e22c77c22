/*
 * Contributes a single service, a new SpecialFunService, to the service cache; every call returns
 * a new one-element list.
 */
package com.ak.torch.service;

import com.ak.torch.core.base.AbstractServiceCache;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.specialfun.SpecialFunService;

import java.util.ArrayList;

public class Torch$$Service$$Path8 extends AbstractServiceCache {

    @Override
    public ArrayList<BaseService> getServices() {
       ArrayList<BaseService> services = new ArrayList<>();
       services.add(new SpecialFunService());
       return services;
    }

}
