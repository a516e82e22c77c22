package com.ak.torch.service;

import com.ak.torch.core.base.AbstractServiceCache;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.datacenter.DataCenterServiceImpl;
import com.ak.torch.report.MarkPointServiceImpl;

import java.util.ArrayList;

public class Torch$$Service$$Path0 extends AbstractServiceCache {

    @Override
    public ArrayList<BaseService> getServices() {
       ArrayList<BaseService> services = new ArrayList<>();
       services.add(new DataCenterServiceImpl());
       services.add(new MarkPointServiceImpl());
       return services;
    }

}
