package com.fentatro.healthywalk.awaken;

import com.fentatro.healthywalk.service.LocalService;

/**
 * 5.0 以下的守护服务：同 LocalService，保持计步服务运行
 */
public class CService extends LocalService {
}
