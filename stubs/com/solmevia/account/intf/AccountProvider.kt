// Stand-in for the account program's skyranger provider (see CoreServiceHost).
package com.solmevia.account.intf

import com.solmevia.skyranger.core.provider.SkyRangerProvider

class AccountProvider : SkyRangerProvider()
