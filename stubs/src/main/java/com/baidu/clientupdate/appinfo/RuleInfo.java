// Stand-in for the client update SDK (com.baidu.clientupdate): the server's prompt rules.
package com.baidu.clientupdate.appinfo;

import java.io.Serializable;

public class RuleInfo implements Serializable {
}
